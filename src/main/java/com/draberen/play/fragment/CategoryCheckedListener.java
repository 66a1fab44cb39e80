/*
 * Connects the movie category radio group to MovieViewModel: checking a button loads that category
 * and observes the movie list for the adapter.
 */
package com.draberen.play.fragment;

import android.widget.RadioGroup;

import com.draberen.play.models.Category;

import java.util.List;

/** Loads the checked category's movies (a radio button's id is its category's index). */
class CategoryCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final MoviesFragment fragment;
    private final List<Category> categories;

    CategoryCheckedListener(MoviesFragment fragment, List<Category> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used as the list index, so the button ids must run from 0 to size-1 in list
        // order. Any other id throws IndexOutOfBoundsException.
        fragment.movieViewModel.loadMovies(categories.get(checkedId).getId());
        // Observing with the view's lifecycle owner stops delivery once the fragment's view is
        // destroyed.
        fragment.movieViewModel.getMovies().observe(fragment.getViewLifecycleOwner(), new MovieListObserver(fragment));
    }
}
