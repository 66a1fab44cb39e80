/*
 * Fetches series from the panel's get_series on an io thread and filters them by name on the
 * client. Browse results and search results go to separate LiveData, so a search never replaces
 * the browsed list. Both paths share load, which adds the category filter only for the empty
 * query.
 */
package com.draberen.play.database.series;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.model.Series;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The panel's series, and those whose name holds a search query. */
public class SeriesViewModel extends ViewModel {

    private final MutableLiveData<List<Series>> series = new MutableLiveData<>();
    private final MutableLiveData<List<Series>> searchResults = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The checked group's category id; an empty query lists only its series. */
    public String categoryId;

    @Inject
    public SeriesViewModel() {
    }

    /**
     * The empty query keeps every series, so this lists the checked group's series, or all series
     * while categoryId is null.
     */
    public void loadSeries() {
        load("", series);
    }

    public void searchSeries(String query) {
        load(query, searchResults);
    }

    private void load(String query, MutableLiveData<List<Series>> target) {
        Map<String, String> params = StreamUrls.actionParams("get_series");
        // A search ignores categoryId and covers every series. Browsing with no group set also
        // fetches all of them.
        if (query.isEmpty() && categoryId != null) {
            params.put("category_id", categoryId);
        }
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getSeries(params)
                .subscribeOn(Schedulers.io())
                .subscribe(loaded -> {
                    List<Series> found = new ArrayList<>();
                    for (Series item : loaded) {
                        // Case-insensitive: the query "lost" keeps "Lost" and "The Lost Room", and
                        // an empty query keeps everything.
                        if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                            found.add(item);
                        }
                    }
                    // postValue, because this runs on the io scheduler.
                    target.postValue(found);
                }, error -> Log.e("SeriesViewModel", "load", error)));
    }

    public LiveData<List<Series>> getSeries() {
        return series;
    }

    public LiveData<List<Series>> getSearchResults() {
        return searchResults;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
