/*
 * Fetches the movie categories from the panel on an io thread and posts the reply unchanged to a
 * LiveData, with no "All" entry and no numbering. A failed request is only logged. onCleared
 * disposes any request that is still pending.
 */
package com.draberen.play.database.categories;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.models.Category;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The movies' categories, in the panel's order. */
public class CategoryViewModel extends ViewModel {

    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public CategoryViewModel() {
    }

    public void loadCategories() {
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getCategories(StreamUrls.actionParams("get_vod_categories"))
                .subscribeOn(Schedulers.io())
                .subscribe(categories::postValue, error -> Log.e("CategoryViewModel", "loadCategories", error)));
    }

    /**
     * Hands out the mutable holder as read-only LiveData, so only this class can post to it.
     */
    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
