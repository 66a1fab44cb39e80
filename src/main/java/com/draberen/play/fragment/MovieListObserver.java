/*
 * Hands each posted movie list, already filtered by MovieViewModel, to MoviesFragment's adapter on
 * the main thread.
 */
package com.draberen.play.fragment;

import androidx.lifecycle.Observer;

import com.draberen.play.model.Movie;

import java.util.List;

/** Gives the loaded movies to the fragment's adapter. */
class MovieListObserver implements Observer<List<Movie>> {

    private final MoviesFragment fragment;

    MovieListObserver(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Movie> movies) {
        fragment.movieAdapter.setMovies(movies);
    }
}
