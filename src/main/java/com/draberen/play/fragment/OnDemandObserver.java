/*
 * Hands each posted list of catch-up channels, already limited to those with an archive, to
 * OnDemandFragment's adapter through its setMovies method.
 */
package com.draberen.play.fragment;

import androidx.lifecycle.Observer;

import com.draberen.play.models.Channel;

import java.util.List;

/** Gives the loaded catch-up channels to the fragment's adapter. */
class OnDemandObserver implements Observer<List<Channel>> {

    private final OnDemandFragment fragment;

    OnDemandObserver(OnDemandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Channel> channels) {
        fragment.adapter.setMovies(channels);
    }
}
