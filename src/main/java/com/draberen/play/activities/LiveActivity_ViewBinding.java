/*
 * Binds LiveActivity's views from a layout root and wires up its input. The constructor finds each
 * required view by id, stores it in the activity's field, and adds listeners that pass list
 * clicks, long clicks and button clicks on to the activity's handler methods. It keeps its own
 * references to the four views that have listeners, so unbind can detach them. unbind clears
 * everything once; a second call throws.
 */
package com.draberen.play.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import portable.halfspirit.apk.R;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as already cleared.
   */
  private LiveActivity target;

  /**
   * These four fields are kept only so unbind can remove the listeners set on these views.
   */
  private View packagesView;

  private View channelsView;

  private View tracksView;

  private View searchButton;

  /**
   * Utils.findRequiredView throws if source has no view with the id. The description string names
   * the field and methods in the error message.
   */
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
    // One lookup serves the field and both listeners: the view is found once and then cast to
    // ListView for the field.
    view = Utils.findRequiredView(source, R.id.packages_list, "field 'packagesRV', method 'onPackageItemClick', and method 'onLongCategoryItemClick'");
    target.packagesRV = Utils.castView(view, R.id.packages_list, "field 'packagesRV'", ListView.class);
    packagesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the AdapterView and the position are passed on; the row view and the row id are
        // dropped.
        target.onPackageItemClick(p0, p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The handler's return value goes back to the list. Returning true consumes the long
        // press, so no ordinary item click follows it.
        return target.onLongCategoryItemClick(p0, p2);
      }
    });
    // The channel list is wired the same way, with its own pair of handlers.
    view = Utils.findRequiredView(source, R.id.channels_list, "field 'channelsRV', method 'onChannelItemClick', and method 'onLongChannelItemClick'");
    target.channelsRV = Utils.castView(view, R.id.channels_list, "field 'channelsRV'", ListView.class);
    channelsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onChannelItemClick(p0, p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onLongChannelItemClick(p0, p2);
      }
    });
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", ConstraintLayout.class);
    target.menuLayout2 = Utils.findRequiredViewAsType(source, R.id.menu_layout2, "field 'menuLayout2'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_tracks, "field 'selectTracksButton' and method 'setSelectTracksButtonClick'");
    target.selectTracksButton = Utils.castView(view, R.id.btn_tracks, "field 'selectTracksButton'", Button.class);
    tracksView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectTracksButtonClick(p0);
      }
    });
    target.mChannelImage = Utils.findRequiredViewAsType(source, R.id.channel_image, "field 'mChannelImage'", ImageView.class);
    target.channelDetailsLayout = Utils.findRequiredViewAsType(source, R.id.channel_details, "field 'channelDetailsLayout'", ConstraintLayout.class);
    target.mChannelNumber = Utils.findRequiredViewAsType(source, R.id.channel_number, "field 'mChannelNumber'", TextView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mChannelGroup = Utils.findRequiredViewAsType(source, R.id.channel_group, "field 'mChannelGroup'", TextView.class);
    target.epgTitle = Utils.findRequiredViewAsType(source, R.id.epg_title, "field 'epgTitle'", TextView.class);
    target.epgDescription = Utils.findRequiredViewAsType(source, R.id.epg_description, "field 'epgDescription'", TextView.class);
    target.epgStart = Utils.findRequiredViewAsType(source, R.id.epg_start, "field 'epgStart'", TextView.class);
    target.epgEnd = Utils.findRequiredViewAsType(source, R.id.epg_end, "field 'epgEnd'", TextView.class);
    target.search_key = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'search_key'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    // The search button is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchButtonClick'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeat call hits the
    // exception.
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after its layout is gone.
    target.playerView = null;
    target.packagesRV = null;
    target.channelsRV = null;
    target.menuLayout = null;
    target.menuLayout2 = null;
    target.selectTracksButton = null;
    target.mChannelImage = null;
    target.channelDetailsLayout = null;
    target.mChannelNumber = null;
    target.mChannelName = null;
    target.mChannelGroup = null;
    target.epgTitle = null;
    target.epgDescription = null;
    target.epgStart = null;
    target.epgEnd = null;
    target.search_key = null;
    target.searchView = null;

    ((AdapterView<?>) packagesView).setOnItemClickListener(null);
    ((AdapterView<?>) packagesView).setOnItemLongClickListener(null);
    packagesView = null;
    ((AdapterView<?>) channelsView).setOnItemClickListener(null);
    ((AdapterView<?>) channelsView).setOnItemLongClickListener(null);
    channelsView = null;
    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // the listeners, which in turn hold the activity.
    tracksView.setOnClickListener(null);
    tracksView = null;
    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
