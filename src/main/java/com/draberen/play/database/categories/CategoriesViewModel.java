/*
 * Fetches the live TV categories from the panel on an io thread, puts an "All" entry in front,
 * numbers every entry by its place in the list and posts the result to a LiveData that the screen
 * observes. The two write methods call the Room DAO directly, on the caller's thread. Every
 * request goes into one CompositeDisposable, and onCleared empties it.
 */
package com.draberen.play.database.categories;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.database.AppDatabase;
import com.draberen.play.database.CategoryDao;
import com.draberen.play.models.Category;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** Live TV's categories: "All" (id "-1") first, then the panel's, in the panel's order. */
public class CategoriesViewModel extends ViewModel {

    private final CategoryDao categoryDao;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public CategoriesViewModel(AppDatabase database) {
        categoryDao = database.categoryDao();
    }

    public void loadCategories() {
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getCategories(StreamUrls.actionParams("get_live_categories"))
                .subscribeOn(Schedulers.io())
                .subscribe(loaded -> {
                    // A new list, so the "All" entry and the numbering never change the list
                    // object that the panel call returned.
                    List<Category> all = new ArrayList<>();
                    all.add(new Category("-1", "All"));
                    all.addAll(loaded);
                    // Positions follow list order. A panel reply of [News, Sports] gives All 0,
                    // News 1 and Sports 2.
                    for (int i = 0; i < all.size(); i++) {
                        all.get(i).setPosition(i);
                    }
                    // postValue is needed because the subscriber runs on the io scheduler: nothing
                    // moves it back to the main thread.
                    categories.postValue(all);
                }, error -> Log.e("CategoriesViewModel", "loadCategories", error)));
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    /**
     * A synchronous write on the calling thread, which the database permits because it allows
     * main-thread queries.
     */
    public void update(Category category) {
        categoryDao.save(category);
    }

    public void updateAll(List<Category> categories) {
        categoryDao.saveAll(categories);
    }

    @Override
    protected void onCleared() {
        // Disposes any request still pending, so a reply that arrives after the view model is gone
        // posts nothing.
        disposables.clear();
    }
}
