/*
 * Passes each posted list of movie categories to MoviesFragment.showCategories, on the main thread
 * where LiveData delivers.
 */
package com.draberen.play.fragment;

import androidx.lifecycle.Observer;

import com.draberen.play.models.Category;

import java.util.List;

/** Shows the loaded movie categories as radio buttons. */
class CategoryListObserver implements Observer<List<Category>> {

    private final MoviesFragment fragment;

    CategoryListObserver(MoviesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Category> categories) {
        fragment.showCategories(categories);
    }
}
