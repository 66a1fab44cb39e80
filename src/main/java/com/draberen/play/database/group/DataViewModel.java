/*
 * Fetches the series categories from the panel on an io thread and posts the parsed groups to a
 * LiveData, unchanged and in reply order. Failures are only logged. The CompositeDisposable holds
 * every request so onCleared can dispose any that is still pending.
 */
package com.draberen.play.database.group;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draberen.play.model.Group;
import com.draberen.play.network.PanelApi;
import com.draberen.play.network.RetrofitClient;
import com.draberen.play.utils.StreamUrls;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The series' categories (groups), in the panel's order. */
public class DataViewModel extends ViewModel {

    private final MutableLiveData<List<Group>> groups = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public DataViewModel() {
    }

    public void loadGroups() {
        disposables.add(RetrofitClient.getRetrofit().create(PanelApi.class)
                .getGroups(StreamUrls.actionParams("get_series_categories"))
                .subscribeOn(Schedulers.io())
                .subscribe(groups::postValue, error -> Log.e("DataViewModel", "loadGroups", error)));
    }

    public LiveData<List<Group>> getGroups() {
        return groups;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
