/*
 * Lets the user choose a player for live, movies, series and on-demand playback, each through its
 * own spinner showing the same two names. onCreateView inflates and binds the layout and fills the
 * spinners. It then restores the saved choices from AppPrefs and attaches one select listener per
 * spinner. The spinner position is the value stored: 0 for vlcPlayer and 1 for exoPlayer, which
 * OnDemandFragment reads back from ondemand_player.
 */
package com.draberen.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.draberen.play.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import portable.halfspirit.apk.R;

public class PlayerFragment extends Fragment {

    Spinner mLiveSpinner;

    Spinner mMoviesSpinner;

    Spinner mSeriesSpinner;

    Spinner mOnDemandSpinner;

    /**
     * Shared by all four spinner adapters, so its order sets the stored index for every category.
     */
    private List<String> playerNames = new ArrayList<>();

    private void setupSpinners() {
        // the view may be created again for the same fragment instance
        playerNames.clear();
        playerNames.add("vlcPlayer"); // 0
        playerNames.add("exoPlayer"); // 1

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, playerNames);
        mLiveSpinner.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, playerNames);
        mMoviesSpinner.setAdapter(adapter2);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, playerNames);
        mSeriesSpinner.setAdapter(adapter3);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, playerNames);
        mOnDemandSpinner.setAdapter(adapter4);

        restoreSelections();
    }

    /**
     * Defaults are 0 for live, movies and series and 1 for on-demand, which matches what
     * OnDemandFragment assumes when nothing is stored.
     */
    private void restoreSelections() {
        int live = AppPrefs.prefs.getInt("live_player", 0);
        int movies = AppPrefs.prefs.getInt("movies_player", 0);
        int series = AppPrefs.prefs.getInt("series_player", 0);
        int onDemand = AppPrefs.prefs.getInt("ondemand_player", 1);

        mLiveSpinner.setSelection(live);
        mMoviesSpinner.setSelection(movies);
        mSeriesSpinner.setSelection(series);
        mOnDemandSpinner.setSelection(onDemand);

        // Listeners are attached only after the saved positions have been selected.
        mLiveSpinner.setOnItemSelectedListener(new LivePlayerSelectListener(this));
        mMoviesSpinner.setOnItemSelectedListener(new MoviesPlayerSelectListener(this));
        mSeriesSpinner.setOnItemSelectedListener(new SeriesPlayerSelectListener(this));
        mOnDemandSpinner.setOnItemSelectedListener(new OnDemandPlayerSelectListener(this));

        mLiveSpinner.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Must run before setupSpinners, because the spinner fields are null until they are bound.
        ButterKnife.bind(this, view);
        setupSpinners();

        return view;
    }
}
