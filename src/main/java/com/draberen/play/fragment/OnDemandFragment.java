/*
 * Lists on-demand channels and plays a time-shifted stream of the chosen one. onViewCreated builds
 * the channel view model, sets up a three-row horizontal grid, starts loading with results sent to
 * an OnDemandObserver, then reads which player to use. A click opens VodVlcActivity with a ts
 * stream or VodActivity with an m3u8 stream, depending on that setting. It passes the channel's
 * name, its image and a link, built from its stream id, that covers the last twenty hours.
 */
package com.draberen.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.draberen.play.activities.VodActivity;
import com.draberen.play.activities.VodVlcActivity;
import com.draberen.play.adapter.OnDemandAdapter;
import com.draberen.play.database.channels.ChannelViewModel;
import com.draberen.play.utils.AppPrefs;
import androidx.recyclerview.widget.GridLayoutManager;
import com.draberen.play.utils.StreamUrls;
import com.draberen.play.viewmodel.ViewModelFactory;

import dagger.android.support.AndroidSupportInjection;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import portable.halfspirit.apk.R;

public class OnDemandFragment extends BaseFragment implements OnDemandAdapter.OnMovieClickListener {

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Read from the ondemand_player preference each time the view is created. 0 picks the VLC
     * activity and any other value picks VodActivity, with 1 as the default; this matches the
     * spinner order in PlayerFragment.
     */
    private int playerType;

    private ChannelViewModel onDemandViewModel;

    RecyclerView mRecyclerView;

    OnDemandAdapter adapter;

    /**
     * Builds a link for a window that ends now and starts twenty hours earlier. The duration is
     * given in minutes, so 20 hours gives 1200. The start is formatted in GMT+01:00 as
     * year-month-day:hour-minute: at 21:30 there, the start is 01:30 the same day and the duration
     * string is 1200.
     */
    private String buildLink(String streamId, String extension) {

        long duration = TimeUnit.HOURS.toMinutes(20);
        // The time zone doesn't change the epoch milliseconds; it only matters for the formatting
        // below.
        Long currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00")).getTime().getTime();
        long startTime = currentTime - TimeUnit.HOURS.toMillis(20);

        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"));
        start.setTimeInMillis(startTime);
        CharSequence formattedStartTimeStr = DateFormat.format("yyyy-MM-dd:kk-mm", start);

        return StreamUrls.buildTimeshiftUrl(streamId, formattedStartTimeStr.toString(), String.valueOf(duration), extension);
    }

    private void loadOnDemand() {

        onDemandViewModel.loadOnDemandChannels();
        // Observation is tied to the view's lifecycle, so it stops when the view is destroyed.
        onDemandViewModel.getOnDemandChannels().observe(getViewLifecycleOwner(), new OnDemandObserver(this));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onDemandViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel.class);
        setupRecyclerView();
        loadOnDemand();
        playerType = AppPrefs.prefs.getInt("ondemand_player", 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent;
        String streamExtension;
        String streamId;

        // Both branches send the same name, image and stream id; only the activity and the stream
        // extension differ.
        if (playerType == 0) {
            streamExtension = "ts";
            intent = new Intent(getActivity(), VodVlcActivity.class);
            intent.putExtra("movie", "onDemand");
            intent.putExtra("name", adapter.getMovie(position).getName());
            intent.putExtra("image", adapter.getMovie(position).getImageUrl());
            streamId = String.valueOf(adapter.getMovie(position).getStreamId());

        } else {

            streamExtension = "m3u8";
            intent = new Intent(getActivity(), VodActivity.class);
            intent.putExtra("movie", "onDemand");
            intent.putExtra("name", adapter.getMovie(position).getName());
            intent.putExtra("image", adapter.getMovie(position).getImageUrl());
            streamId = String.valueOf(adapter.getMovie(position).getStreamId());
        }

        intent.putExtra("link", buildLink(streamId, streamExtension));
        startActivity(intent);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ondemand;
    }

    public void setupRecyclerView() {

        adapter = new OnDemandAdapter(getActivity(), this);
        // Three rows that scroll horizontally.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
    }

}
