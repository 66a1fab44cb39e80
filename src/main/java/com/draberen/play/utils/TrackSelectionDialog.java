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

import androidx.appcompat.app.B;
import androidx.viewpager.widget.ViewPager;

import b.j.a.y;

import c.c.a.a.j.G;

import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackSelectionDialog extends b.j.a.d_2 {

  private final SparseArray<TrackSelectionPage> tabFragments;
  private final ArrayList<Integer> tabTrackTypes;

  private int titleId;
  private DialogInterface.OnClickListener onClickListener;
  private DialogInterface.OnDismissListener onDismissListener;

  public TrackSelectionDialog() {
    this.tabFragments = new SparseArray<>();
    this.tabTrackTypes = new ArrayList<>();
    h(true);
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
      c.c.a.a.l.g_2 trackSelector,
      DialogInterface.OnDismissListener onDismissListener) {
    c.c.a.a.l.k.a_2 mappedTrackInfo = trackSelector.c();
    c.c.a.a.n.e_2.a(mappedTrackInfo);

    TrackSelectionDialog dialog = new TrackSelectionDialog();
    c.c.a.a.l.g_2.c_2 trackSelectorParameters = trackSelector.d();
    dialog.setupTabs(
        portable.halfspirit.apk.R.string.track_selection_title,
        mappedTrackInfo,
        trackSelectorParameters,
        /* allowAdaptiveSelections= */ true,
        /* allowMultipleOverrides= */ false,
        (dialog1, which) -> {
          c.c.a.a.l.g_2.d_2 parametersBuilder = trackSelectorParameters.a();
          for (int i = 0; i < mappedTrackInfo.a(); i++) {
            parametersBuilder.a(i);
            parametersBuilder.a(i, dialog.isTrackEnabled(i));
            List<c.c.a.a.l.g_2.e_2> trackSelectionOverrides = dialog.getOverrides(i);
            if (!trackSelectionOverrides.isEmpty()) {
              parametersBuilder.a(i,
                  mappedTrackInfo.b(i), trackSelectionOverrides.get(0));
            }
          }
          trackSelector.a(parametersBuilder);
        },
            onDismissListener);
    return dialog;
  }

  /**
   * @return Whether a track selection dialog will have content to display if initialized with the
   *     specified track selector.
   */
  public static boolean hasTracks(c.c.a.a.l.g_2 selector) {
    c.c.a.a.l.k.a_2 mappedTrackInfo = selector.c();
    return mappedTrackInfo != null && hasTrackGroups(mappedTrackInfo);
  }

  /**
   * Returns whether a selection dialog will have content to display if initialized with the
   * specified mapped track info.
   */
  public static boolean hasTrackGroups(c.c.a.a.l.k.a_2 mappedTrackInfo) {
    for (int i = 0; i < mappedTrackInfo.a(); i++) {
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
      c.c.a.a.l.k.a_2 mappedTrackInfo,
      c.c.a.a.l.g_2.c_2 parameters,
      boolean allowAdaptiveSelections,
      boolean allowMultipleOverrides,
      DialogInterface.OnClickListener onClickListener,
      DialogInterface.OnDismissListener onDismissListener) {
    this.titleId = titleId;
    this.onClickListener = onClickListener;
    this.onDismissListener = onDismissListener;
    for (int i = 0; i < mappedTrackInfo.a(); i++) {
      if (!isTrackGroupSelectable(mappedTrackInfo, i)) {
        continue;
      }
      int trackType = mappedTrackInfo.a(i);
      G trackGroups = mappedTrackInfo.b(i);
      TrackSelectionPage trackSelectionFragment = new TrackSelectionPage();
      trackSelectionFragment.setTrackOptions(
          mappedTrackInfo,
          i,
          parameters.a(i),
          parameters.a(i, trackGroups),
          allowAdaptiveSelections,
          allowMultipleOverrides);
      tabFragments.put(i, trackSelectionFragment);
      tabTrackTypes.add(trackType);
    }
  }

  public boolean isTrackEnabled(int trackIndex) {
    TrackSelectionPage page = tabFragments.get(trackIndex);
    return page != null && page.disabled;
  }

  public List<c.c.a.a.l.g_2.e_2> getOverrides(int trackIndex) {
    TrackSelectionPage page = tabFragments.get(trackIndex);
    return page == null ? Collections.emptyList() : page.overrides;
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(portable.halfspirit.apk.R.layout.track_selection_dialog, container, false);

    TabLayout tabLayout = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_tab_layout);
    ViewPager viewPager = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_view_pager);
    Button cancelButton = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_cancel_button);
    Button okButton = contentView.findViewById(portable.halfspirit.apk.R.id.track_selection_dialog_ok_button);

    viewPager.setAdapter(new TrackPagerAdapter(i()));
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setVisibility(tabFragments.size() > 1 ? View.VISIBLE : View.GONE);
    cancelButton.setOnClickListener((View view) -> da());
    okButton.setOnClickListener(
        (View view) -> {
          onClickListener.onClick(ea() , DialogInterface.BUTTON_POSITIVE);
          da();
        });
    return contentView;
  }

  /** Returns whether a track type is selectable; only audio (1) and text (3) tracks get a tab. */
  private static boolean isSupportedTrackType(int trackType) {
    return trackType == 1 || trackType == 3;
  }

  private static String getTrackTypeTitle(Resources resources, int trackType) {
    switch (trackType) {
      case 1:
        return resources.getString(portable.halfspirit.apk.R.string.exo_track_selection_title_audio);
      case 3:
        return resources.getString(portable.halfspirit.apk.R.string.subtitle);
      default:
        throw new IllegalArgumentException();
    }
  }

  /** Returns whether the given track group can be selected. */
  private static boolean isTrackGroupSelectable(c.c.a.a.l.k.a_2 mappedTrackInfo, int groupIndex) {
    return mappedTrackInfo.b(groupIndex).b != 0
        && isSupportedTrackType(mappedTrackInfo.a(groupIndex));
  }

  @Override
  public Dialog n(Bundle savedInstanceState) {
    B dialog = new B(d(), portable.halfspirit.apk.R.style.TrackSelectionDialogThemeOverlay);
    dialog.setTitle(titleId);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    super.onDismiss(dialogInterface);
    onDismissListener.onDismiss(dialogInterface);
  }

  private final class TrackPagerAdapter extends y {

    public TrackPagerAdapter(b.j.a.n fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public int a() {
      return TrackSelectionDialog.this.tabFragments.size();
    }

    @Override
    public b.j.a.h_2 c(int position) {
      return TrackSelectionDialog.this.tabFragments.valueAt(position);
    }

    @Override
    public CharSequence a(int position) {
      return getTrackTypeTitle(TrackSelectionDialog.this.v(), TrackSelectionDialog.this.tabTrackTypes.get(position));
    }
  }

  public static final class TrackSelectionPage extends b.j.a.h_2
      implements TrackSelectionView.b_2 {

    boolean disabled;
    List<c.c.a.a.l.g_2.e_2> overrides;

    private c.c.a.a.l.k.a_2 mediaTrackGroups;
    private int rendererIndex;
    private boolean allowAdaptiveSelection;
    private boolean allowMultipleOverrides;

    public TrackSelectionPage() {
      h(true);
    }

    @Override
    public View a(
        LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      View rootView = inflater.inflate(portable.halfspirit.apk.R.layout.exo_track_selection_dialog, container, false);
      TrackSelectionView trackSelectionView = rootView.findViewById(portable.halfspirit.apk.R.id.exo_track_selection_view);
      trackSelectionView.setShowDisableOption(true);
      trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
      trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelection);
      trackSelectionView.a(
          mediaTrackGroups, rendererIndex, disabled, overrides, /* trackSelectionListener= */ this);
      return rootView;
    }

    public void setTrackOptions(
        c.c.a.a.l.k.a_2 mediaTrackGroups,
        int rendererIndex,
        boolean disabled,
        c.c.a.a.l.g_2.e_2 override,
        boolean allowAdaptiveSelection,
        boolean allowMultipleOverrides) {
      this.mediaTrackGroups = mediaTrackGroups;
      this.rendererIndex = rendererIndex;
      this.disabled = disabled;
      this.overrides =
          override == null ? Collections.emptyList() : Collections.singletonList(override);
      this.allowAdaptiveSelection = allowAdaptiveSelection;
      this.allowMultipleOverrides = allowMultipleOverrides;
    }

    // TrackSelectionView.b_2 implementation

    @Override
    public void a(boolean disabled, List<c.c.a.a.l.g_2.e_2> overrides) {
      this.disabled = disabled;
      this.overrides = overrides;
    }
  }
}
