/*
 * Expands MoviesFragment's search field and shows the keyboard when it gains focus. When it loses
 * focus, the field collapses only if it is empty.
 */
package com.draberen.play.fragment;

import android.view.View;

/** As SeriesFragment's own focus listener. */
class SearchFocusListener implements View.OnFocusChangeListener {

    private final MoviesFragment fragment;

    SearchFocusListener(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // A non-empty query keeps the field expanded, with its text still visible.
            if (fragment.searchView.getQuery().toString().isEmpty()) {
                fragment.searchView.setIconified(true);
            }
        } else {
            fragment.searchView.setIconified(false);
            fragment.showKeyboard(v);
        }
    }
}
