/*
 * Shows series in a two-row horizontal grid, with a row of category radio buttons and a search box
 * above it. onCreate injects the view-model factory. onViewCreated then builds both view models,
 * the adapter and the search view before it loads series and groups, so those fields are set
 * before any observer or listener runs. Each group load rebuilds the radio buttons. Checking one
 * stores that group's id in seriesViewModel.categoryId and reloads the series. A submitted search
 * replaces the adapter contents with search results, and emptying the query reloads the normal
 * list.
 */
package com.draberen.play.fragment;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.HorizontalGridView;

import com.draberen.play.activities.SeriesDetailsActivity;
import com.draberen.play.adapter.SeriesAdapter;
import com.draberen.play.database.group.DataViewModel;
import com.draberen.play.database.series.SeriesViewModel;
import com.draberen.play.model.Group;
import com.draberen.play.model.Series;
import com.draberen.play.utils.AppPrefs;
import com.draberen.play.viewmodel.ViewModelFactory;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import portable.halfspirit.apk.R;

public class SeriesFragment extends BaseFragment implements SeriesAdapter.OnSeriesClickListener {

    /**
     * Bound from the layout by SeriesFragment_ViewBinding and set back to null when it unbinds.
     */
    HorizontalGridView mSeriesRV;

    RadioGroup radioGroup;

    SearchView searchView;

    /**
     * Filled by the Dagger injection in onCreate, which must run before onViewCreated uses it to
     * build the view models.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    SeriesAdapter adapter;

    private DataViewModel dataViewModel;
    SeriesViewModel seriesViewModel;



    /** Show list of packages types **/
    private void populateRadioGroup(final List<Group> groupList) {
        // The listener is detached first, so clearing and removing the old buttons cannot fire a
        // reload with an index into a stale list.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.removeAllViews();

        for (int i = 0; i < groupList.size(); i++) {
            RadioButton rdbtn = (RadioButton) LayoutInflater.from(getActivity())
                    .inflate(R.layout.package_item, radioGroup, false);

            rdbtn.setText(groupList.get(i).getName());
            // The button id is its list index, and the change listener below uses it directly to
            // look up the group; for example, checking the third button gives checkedId 2 and
            // groupList.get(2).
            rdbtn.setId(i);

            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);

            // set margins to params
            params.setMargins(AppPrefs.dpToPx(getActivity(), 3f),
                    AppPrefs.dpToPx(getActivity(), 3f),
                    AppPrefs.dpToPx(getActivity(), 3f),
                    0);

            radioGroup.addView(rdbtn, params);
        }

        // Attached only after all buttons exist, so adding them triggers no loads.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            adapter.clear();
            seriesViewModel.categoryId = groupList.get(checkedId).getId();
            loadSeries();
        });

        // Checking button 0 fires the listener above, so the first group's series load at once; an
        // empty list leaves nothing checked and categoryId unchanged.
        if (groupList.size() > 0) {
            radioGroup.check(0);
            radioGroup.requestFocus();
        }

    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // getSystemService may return null, in which case no keyboard is requested.
        if (imm != null)
        {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Starts the search on the view model, then replaces the adapter contents with whatever the
     * search-results LiveData emits.
     */
    private void searchSeries(String query) {
        seriesViewModel.searchSeries(query);
        seriesViewModel.getSearchResults().observe(getViewLifecycleOwner(), series -> {
            adapter.clear();
            adapter.updateList(series);
        });
    }

    private void setupSearchView() {
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.colorPrimary));
        searchText.setHintTextColor(getResources().getColor(R.color.grey_light));
        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close_white_24dp);

        ImageView search = searchView.findViewById(R.id.search_button);
        search.setImageResource(R.drawable.ic_search_white_24dp);
        // Expanding and then clearing focus leaves the field open without raising the keyboard
        // when the screen is created.
        searchView.setIconified(false);
        searchView.clearFocus();
        // Configure listeners
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // search series
                searchSeries(query);
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only an emptied query restores the category list; other edits do not search
                // until the query is submitted.
                if (newText.isEmpty()) {
                    loadSeries();
                }
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener((v, hasFocus) -> {

            // Losing focus collapses the field to its icon only when it is empty; gaining focus
            // expands it and asks for the keyboard explicitly.
            if (!hasFocus) {
                if (Objects.requireNonNull(searchView.getQuery()).toString().isEmpty()) {
                    searchView.setIconified(true);
                }

            } else {
                searchView.setIconified(false);
                showKeyboard(v);

            }
        });
    }

    /**
     * Asks the view model to load series for its current categoryId and fills the adapter from the
     * series LiveData, clearing it first so lists replace rather than append.
     */
    final void loadSeries() {
        seriesViewModel.loadSeries();
        seriesViewModel.getSeries().observe(getViewLifecycleOwner(), series -> {
            adapter.clear();
            adapter.updateList(series);
        });

    }

    private void loadGroups() {
        // the loaded groups fill the radio group
        dataViewModel.loadGroups();
        dataViewModel.getGroups().observe(getViewLifecycleOwner(), groups -> {
            populateRadioGroup(groups);
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Series series = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), SeriesDetailsActivity.class);
        // The id is passed as a string under the key "id", so SeriesDetailsActivity must read it
        // with that key and type.
        intent.putExtra("id", series.getId().toString());
        // The poster view inside the tapped item, paired with the shared transition name, lets the
        // poster animate into the details screen.
        ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                view.findViewById(R.id.iv_poster),
                getString(R.string.transition_poster));

        startActivity(intent, activityOptions.toBundle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models are scoped to this fragment and created by the injected factory.
        seriesViewModel = androidx.lifecycle.ViewModelProviders.of(this, viewModelFactory).get(SeriesViewModel.class);
        dataViewModel = androidx.lifecycle.ViewModelProviders.of(this, viewModelFactory).get(DataViewModel.class);

        // The adapter must exist before loading, because the observers and the radio listener all
        // write into it.
        setupAdapter();
        setupSearchView();

        loadSeries();
        loadGroups();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dagger.android.support.AndroidSupportInjection.inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_movies;
    }


    public void setupAdapter() {
        // init adapter
        adapter = new SeriesAdapter(getActivity(), this);
        mSeriesRV.setAdapter(adapter);
        // With two rows, items fill columns of two and scroll sideways.
        mSeriesRV.setNumRows(2);
        mSeriesRV.setHasFixedSize(true);

    }

}
