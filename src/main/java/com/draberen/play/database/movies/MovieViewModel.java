/*
 * Remembers a chosen category and answers either that category or a search with one request to the
 * panel's get_vod_streams. The reply is filtered by name on the client and posted to a single
 * LiveData. loadMovies must run before an empty query is sent, because the empty query sends the
 * stored categoryId.
 */
package com.draberen.play.database.movies;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.model.Movie;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The chosen category's movies, or all whose name holds the search query. */
public class MovieViewModel extends ViewModel {

    private final MutableLiveData<List<Movie>> movies = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until loadMovies is first called.
     */
    private String categoryId;

    @Inject
    public MovieViewModel() {
    }

    public void loadMovies(String categoryId) {
        this.categoryId = categoryId;
        // An empty query matches every name, because contains("") is true, so this lists the whole
        // category.
        setSearchQuery("");
    }

    /** An empty query lists the chosen category again. */
    public void setSearchQuery(String query) {
        Map<String, String> params = StreamUrls.actionParams("get_vod_streams");
        // A non-empty query leaves out category_id, so the search covers every movie rather than
        // only the chosen category.
        if (query.isEmpty()) {
            params.put("category_id", categoryId);
        }
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getMovies(params)
                .subscribeOn(Schedulers.io())
                .subscribe(loaded -> {
                    List<Movie> found = new ArrayList<>();
                    for (Movie movie : loaded) {
                        // A case-insensitive substring test: the query "star" keeps both "Lone
                        // Star" and "STARGATE".
                        if (movie.getName().toLowerCase().contains(query.toLowerCase())) {
                            found.add(movie);
                        }
                    }
                    movies.postValue(found);
                }, error -> Log.e("MovieViewModel", "setSearchQuery", error)));
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
