/*
 * Shows movies in a two-row horizontal grid, with a row of category radio buttons and a search
 * box. After injection in onCreate, onViewCreated gets the movie and category view models from the
 * injected factory, sets up the grid, styles the search box and starts loading categories.
 * showCategories renders the category data and selects the first category, while search passes a
 * query to the movie view model and observes its results. A click on a movie opens
 * MovieDetailsActivity with a poster transition. The checked-change, query and observer callbacks
 * are separate classes that each receive this fragment.
 */
package com.draberen.play.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.lifecycle.ViewModelProviders;

import com.draberen.play.activities.MovieDetailsActivity;
import com.draberen.play.adapter.MovieAdapter;
import com.draberen.play.database.categories.CategoryViewModel;
import com.draberen.play.database.movies.MovieViewModel;
import com.draberen.play.models.Category;
import com.draberen.play.model.Movie;
import com.draberen.play.utils.AppPrefs;
import com.draberen.play.viewmodel.ViewModelFactory;

import dagger.android.support.AndroidSupportInjection;

import java.util.List;

import javax.inject.Inject;

import portable.halfspirit.apk.R;

public class MoviesFragment extends BaseFragment implements MovieAdapter.OnMovieClickListener {

    /**
     * Must be injected in onCreate, before onViewCreated builds the view models from it.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    MovieViewModel movieViewModel;
    private CategoryViewModel categoryViewModel;

    String searchQuery;

    HorizontalGridView mMoviesRV;

    MovieAdapter movieAdapter;

    RadioGroup radioGroup;

    SearchView searchView;


    /**
     * Rebuilds the radio buttons from scratch each time it is given a category list.
     */
    void showCategories(List<Category> categories) {
        // The old listener is removed first, so clearing and removing the buttons doesn't report a
        // checked change for a list that is being replaced.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.removeAllViews();

        for (int i = 0; i < categories.size(); i++) {

            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, radioGroup, false);
            rdbtn.setText(categories.get(i).getName());
            // The id is the index into categories, so id 0 is the first category. Ids repeat
            // across rebuilds because the old buttons have already been removed.
            rdbtn.setId(i);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 3 dp on the left, top and right and none below, converted to pixels for this screen.
            params.setMargins(AppPrefs.dpToPx(getActivity(), 3.0F), AppPrefs.dpToPx(getActivity(), 3.0F),
                    AppPrefs.dpToPx(getActivity(), 3.0F), 0);
            radioGroup.addView(rdbtn, params);
        }

        // Attached only after all buttons exist, so the check(0) below reaches it with the full
        // list. With an empty list nothing is checked and focus stays where it is.
        radioGroup.setOnCheckedChangeListener(new CategoryCheckedListener(this, categories));
        if (categories.size() > 0) {
            radioGroup.check(0);
            radioGroup.requestFocus();
        }
    }

    void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    void search(String query) {
        // Sets the query on the view model, then observes its movie list for as long as the view
        // lives.
        movieViewModel.setSearchQuery(query);
        movieViewModel.getMovies().observe(getViewLifecycleOwner(), new MovieListObserver(this));
    }

    private void setupSearchView() {
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchEditText.setHintTextColor(getResources().getColor(R.color.grey_light));

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search_white_24dp);

        // Expanding the field opens it for typing; clearing focus straight after keeps it from
        // taking focus from the category buttons when the screen opens.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
    }

    private void loadCategories() {

        categoryViewModel.loadCategories();
        categoryViewModel.getCategories().observe(getViewLifecycleOwner(), new CategoryListObserver(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models are scoped to this fragment, so they outlive a recreated view as long
        // as the fragment lives.
        movieViewModel = ViewModelProviders.of(this, viewModelFactory).get(MovieViewModel.class);
        categoryViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryViewModel.class);
        // The grid is set up before loading starts, so the adapter exists when data arrives.
        setupRecyclerView();
        setupSearchView();
        loadCategories();
    }

    @Override
    public void onMovieClick(View view, int position) {

        Movie movie = movieAdapter.getMovie(position);
        Intent intent = new Intent(getActivity(), MovieDetailsActivity.class);
        // The id travels as a string under the key id.
        intent.putExtra("id", movie.getId().toString());
        // The poster view inside the clicked item is the shared element, matched in the next
        // activity by the transition_poster name.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), view.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster));
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidSupportInjection.inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }

    public void setupRecyclerView() {

        movieAdapter = new MovieAdapter(getActivity(), this);
        mMoviesRV.setAdapter(movieAdapter);
        // Two rows that scroll sideways. Fixed size tells the grid that item changes never alter
        // its own size.
        mMoviesRV.setNumRows(2);
        mMoviesRV.setHasFixedSize(true);
    }
}
