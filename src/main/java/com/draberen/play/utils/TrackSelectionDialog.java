/*
 * Shows a tabbed dialog for choosing the audio and subtitle tracks of an ExoPlayer
 * DefaultTrackSelector, and writes the choice back on confirmation. newInstance snapshots the
 * mapped track info and current parameters. setupTabs then creates one TrackSelectionPage per
 * renderer that has track groups of a supported type. Each page keeps its own disabled flag and
 * override list, which TrackSelectionView updates live; the dialog reads them through
 * isTrackDisabled and getOverrides only when OK is pressed. The pager adapter shows the pages as
 * tabs, and dismissal is forwarded to the caller's listener.
 */
package com.draberen.play.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends androidx.fragment.app.DialogFragment {

  /**
   * Pages are keyed by renderer index. SparseArray keeps its keys ascending, which is also the
   * order in which setupTabs adds them, so valueAt(position) lines up with
   * tabTrackTypes.get(position).
   */
  private final SparseArray<TrackSelectionPage> tabFragments;
  /**
   * Holds the track type of each tab by tab position and is read only for tab titles.
   */
  private final ArrayList<Integer> tabTrackTypes;

  private int titleId;
  private DialogInterface.OnClickListener onClickListener;
  private DialogInterface.OnDismissListener onDismissListener;

  /**
   * Retaining the instance keeps the pages, listeners and title across configuration changes,
   * since none of them is saved to a Bundle.
   */
  public TrackSelectionDialog() {
    this.tabFragments = new SparseArray<>();
    this.tabTrackTypes = new ArrayList<>();
    setRetainInstance(true);
  }

  /**
   * Creates a dialog for the given track selector, whose tracks can be selected.
   *
   * @param trackSelector The track selector whose tracks are shown and whose parameters are
   *     updated on confirmation.
   * @param onDismissListener A dismiss listener to be invoked when dialog is dismissed.
   * @return The newly created track selection dialog.
   */
  public static TrackSelectionDialog newInstance(
      com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelector,
      DialogInterface.OnDismissListener onDismissListener) {
    com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
    // Throws when the selector has no mapped track info yet; hasTracks lets callers check this
    // first.
    com.google.android.exoplayer2.util.Assertions.checkNotNull(mappedTrackInfo);

    TrackSelectionDialog dialog = new TrackSelectionDialog();
    // The parameters are captured once here, so the OK listener builds from this snapshot and not
    // from whatever the selector holds when OK is pressed.
    com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters trackSelectorParameters = trackSelector.getParameters();
    dialog.setupTabs(
        portable.halfspirit.apk.R.string.track_selection_title,
        mappedTrackInfo,
        trackSelectorParameters,
        /* allowAdaptiveSelections= */ true,
        /* allowMultipleOverrides= */ false,
        (dialogInterface, which) -> {
          com.google.android.exoplayer2.trackselection.DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelectorParameters.buildUpon();
          for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // Every renderer is rewritten, not only those with a tab. A renderer without a page
            // gets no override and, because isTrackDisabled returns false for it, is set enabled.
            parametersBuilder.clearSelectionOverrides(i);
            parametersBuilder.setRendererDisabled(i, dialog.isTrackDisabled(i));
            List<com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride> trackSelectionOverrides = dialog.getOverrides(i);
            if (!trackSelectionOverrides.isEmpty()) {
              // Only the first override in a page's list is applied, against that renderer's track
              // groups.
              parametersBuilder.setSelectionOverride(i,
                  mappedTrackInfo.getTrackGroups(i), trackSelectionOverrides.get(0));
            }
          }
          trackSelector.setParameters(parametersBuilder);
        },
            onDismissListener);
    return dialog;
  }

  /**
   * @return Whether a track selection dialog will have content to display if initialized with the
   *     specified track selector.
   */
  public static boolean hasTracks(com.google.android.exoplayer2.trackselection.DefaultTrackSelector selector) {
    com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo = selector.getCurrentMappedTrackInfo();
    // False both when no track info exists yet and when no renderer passes isTrackGroupSelectable,
    // e.g. when only a video renderer has tracks.
    return mappedTrackInfo != null && hasTrackGroups(mappedTrackInfo);
  }

  /**
   * Returns whether a selection dialog will have content to display if initialized with the
   * specified mapped track info.
   */
  public static boolean hasTrackGroups(com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (isTrackGroupSelectable(mappedTrackInfo, i)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds a selection tab for every selectable renderer of the given mapped track info.
   *
   * @param titleId The resource id of the dialog title.
   * @param mappedTrackInfo For which to add selection tabs.
   * @param parameters The track selector parameters that hold the current selection overrides.
   * @param allowAdaptiveSelections Whether adaptive selections with multiple tracks should be
   *     offered.
   * @param allowMultipleOverrides Whether tracks from multiple track groups can be selected.
   * @param onClickListener Called when the dialog selection was confirmed by pressing ok button.
   * @param onDismissListener Called when the dialog is dismissed.
   */
  private void setupTabs(
      int titleId,
      com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo,
      com.google.android.exoplayer2.trackselection.DefaultTrackSelector.Parameters parameters,
      boolean allowAdaptiveSelections,
      boolean allowMultipleOverrides,
      DialogInterface.OnClickListener onClickListener,
      DialogInterface.OnDismissListener onDismissListener) {
    this.titleId = titleId;
    this.onClickListener = onClickListener;
    this.onDismissListener = onDismissListener;
    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
      if (!isTrackGroupSelectable(mappedTrackInfo, i)) {
        continue;
      }
      int trackType = mappedTrackInfo.getRendererType(i);
      TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
      TrackSelectionPage trackSelectionFragment = new TrackSelectionPage();
      // Each page starts from the selector's current state: the renderer's disabled flag and its
      // one override for these track groups, if there is one.
      trackSelectionFragment.setTrackOptions(
          mappedTrackInfo,
          i,
          parameters.getRendererDisabled(i),
          parameters.getSelectionOverride(i, trackGroups),
          allowAdaptiveSelections,
          allowMultipleOverrides);
      tabFragments.put(i, trackSelectionFragment);
      tabTrackTypes.add(trackType);
    }
  }

  /**
   * Returns false for an index with no tab, which the OK listener turns into an enabled renderer.
   */
  public boolean isTrackDisabled(int trackIndex) {
    TrackSelectionPage page = tabFragments.get(trackIndex);
    return page != null && page.disabled;
  }

  /**
   * A renderer without a tab gives an empty list rather than null.
   */
  public List<com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride> getOverrides(int trackIndex) {
    TrackSelectionPage page = tabFragments.get(trackIndex);
    return page == null ? Collections.emptyList() : page.overrides;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(portable.halfspirit.apk.R.layout.track_selection_dialog, container, false);

    TabLayout tabLayout = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_view_pager);
    Button cancelButton = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_cancel_button);
    Button okButton = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_ok_button);

    // The child fragment manager hosts the pages inside this dialog fragment rather than in the
    // activity.
    viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
    tabLayout.setupWithViewPager(viewPager);
    // The tab strip is hidden when there is only one page, e.g. audio but no subtitles.
    tabLayout.setVisibility(tabFragments.size() > 1 ? View.VISIBLE : View.GONE);
    cancelButton.setOnClickListener((View view) -> dismiss());
    okButton.setOnClickListener(
        (View view) -> {
          // The confirmation listener runs before dismiss, so the selector is already updated when
          // the dismiss listener is called.
          onClickListener.onClick(getDialog() , DialogInterface.BUTTON_POSITIVE);
          dismiss();
        });
    return contentView;
  }

  /** Returns whether a track type is selectable; only audio (1) and text (3) tracks get a tab. */
  private static boolean isSupportedTrackType(int trackType) {
    return trackType == C.TRACK_TYPE_AUDIO || trackType == C.TRACK_TYPE_TEXT;
  }

  /**
   * Only called for types already accepted by isSupportedTrackType, so tabs built by setupTabs
   * never reach the exception branch.
   */
  private static String getTrackTypeTitle(Resources resources, int trackType) {
    switch (trackType) {
      case C.TRACK_TYPE_AUDIO:
        return resources.getString(portable.halfspirit.apk.R.string.exo_track_selection_title_audio);
      case C.TRACK_TYPE_TEXT:
        return resources.getString(portable.halfspirit.apk.R.string.subtitle);
      default:
        throw new IllegalArgumentException();
    }
  }

  /** Returns whether the given track group can be selected. */
  private static boolean isTrackGroupSelectable(com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int groupIndex) {
    // groupIndex is a renderer index here. A renderer needs at least one track group and a
    // supported type to get a tab.
    return mappedTrackInfo.getTrackGroups(groupIndex).length != 0
        && isSupportedTrackType(mappedTrackInfo.getRendererType(groupIndex));
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // titleId is the value stored by setupTabs.
    AppCompatDialog dialog = new AppCompatDialog(getActivity(), portable.halfspirit.apk.R.style.TrackSelectionDialogThemeOverlay);
    dialog.setTitle(titleId);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    super.onDismiss(dialogInterface);
    // The caller's listener is called directly, so newInstance must be given a non-null one.
    onDismissListener.onDismiss(dialogInterface);
  }

  /**
   * Serves the pages in SparseArray order; getCount, getItem and getPageTitle all index by the
   * same tab position.
   */
  private final class TrackPagerAdapter extends FragmentPagerAdapter {

    public TrackPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int getCount() {
      return TrackSelectionDialog.this.tabFragments.size();
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
      return TrackSelectionDialog.this.tabFragments.valueAt(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return getTrackTypeTitle(TrackSelectionDialog.this.getResources(), TrackSelectionDialog.this.tabTrackTypes.get(position));
    }
  }

  /**
   * Holds one tab's state. setTrackOptions must run before the view is created, because
   * onCreateView passes these fields to TrackSelectionView.init.
   */
  public static final class TrackSelectionPage extends androidx.fragment.app.Fragment
      implements TrackSelectionView.TrackSelectionListener {

    /**
     * Package-visible so the enclosing dialog can read the latest user choice directly.
     */
    boolean disabled;
    List<com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride> overrides;

    private com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mediaTrackGroups;
    private int rendererIndex;
    private boolean allowAdaptiveSelection;
    private boolean allowMultipleOverrides;

    /**
     * Retained like the dialog, so the page's choice survives when its view is recreated.
     */
    public TrackSelectionPage() {
      setRetainInstance(true);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View rootView = inflater.inflate(portable.halfspirit.apk.R.layout.exo_track_selection_dialog, container, false);
      TrackSelectionView trackSelectionView = rootView.findViewById(portable.halfspirit.apk.R.id.exo_track_selection_view);
      // Offers a disable entry; choosing it reports disabled as true through
      // onTrackSelectionChanged.
      trackSelectionView.setShowDisableOption(true);
      trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
      trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelection);
      // The initial state comes from the fields, so a recreated view shows the user's last choice
      // rather than the selector's original one.
      trackSelectionView.init(
          mediaTrackGroups, rendererIndex, disabled, overrides, /* trackFormatComparator= */ null, /* trackSelectionListener= */ this);
      return rootView;
    }

    public void setTrackOptions(
        com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo mediaTrackGroups,
        int rendererIndex,
        boolean disabled,
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride override,
        boolean allowAdaptiveSelection,
        boolean allowMultipleOverrides) {
      this.mediaTrackGroups = mediaTrackGroups;
      this.rendererIndex = rendererIndex;
      this.disabled = disabled;
      // Wraps the selector's single override, or gives an empty list when the renderer has none.
      this.overrides =
          override == null ? Collections.emptyList() : Collections.singletonList(override);
      this.allowAdaptiveSelection = allowAdaptiveSelection;
      this.allowMultipleOverrides = allowMultipleOverrides;
    }

    // TrackSelectionView.TrackSelectionListener implementation

    @Override
    public void onTrackSelectionChanged(boolean disabled, List<com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride> overrides) {
      // Called by TrackSelectionView on each change. The values reach the selector only when OK is
      // pressed.
      this.disabled = disabled;
      this.overrides = overrides;
    }
  }
}
