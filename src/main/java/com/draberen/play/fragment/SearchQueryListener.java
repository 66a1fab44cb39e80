/*
 * Routes the text of MoviesFragment's search field to its search method.
 */
package com.draberen.play.fragment;

import androidx.appcompat.widget.SearchView;

/** A submitted query searches the movies; cleared text shows the checked category again. */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final MoviesFragment fragment;

    SearchQueryListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.search(query);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only a change to empty text calls search, so typing sends no request per keystroke; just
        // submitting and clearing reach search.
        if (newText.isEmpty()) {
            fragment.search(newText);
        }
        return false;
    }
}
