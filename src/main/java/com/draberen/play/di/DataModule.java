/*
 * Supplies the single Room database and puts each view model into a Dagger map keyed by its class.
 * Each view model is built through its @Inject constructor, and the database reaches the ones that
 * take it. A view model that is not bound here has no entry in the map.
 */
package com.draberen.play.di;

import androidx.lifecycle.ViewModel;
import androidx.room.Room;

import com.draberen.play.QuickPlayerApp;
import com.draberen.play.database.AppDatabase;
import com.draberen.play.database.categories.CategoriesViewModel;
import com.draberen.play.database.categories.CategoryViewModel;
import com.draberen.play.database.channels.ChannelViewModel;
import com.draberen.play.database.group.DataViewModel;
import com.draberen.play.database.movies.MovieViewModel;
import com.draberen.play.database.series.SeriesViewModel;
import com.draberen.play.database.settings.ChannelSettingsStore;
import com.draberen.play.viewmodel.ViewModelKey;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;

/** The database and the view models that ViewModelFactory builds. */
@Module
public abstract class DataModule {

    @Provides
    @Singleton
    static AppDatabase database(QuickPlayerApp app) {
        // allowMainThreadQueries lets ChannelSettingsStore and the view models' update methods use
        // the database from the main thread. The string is the database file name, so changing it
        // opens a new, empty file.
        return Room.databaseBuilder(app, AppDatabase.class, "halfSpirit").allowMainThreadQueries().build();
    }

    @Binds
    @IntoMap
    @ViewModelKey(CategoriesViewModel.class)
    abstract ViewModel categoriesViewModel(CategoriesViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ChannelViewModel.class)
    abstract ViewModel channelViewModel(ChannelViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ChannelSettingsStore.class)
    abstract ViewModel channelSettingsStore(ChannelSettingsStore viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(CategoryViewModel.class)
    abstract ViewModel categoryViewModel(CategoryViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MovieViewModel.class)
    abstract ViewModel movieViewModel(MovieViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(DataViewModel.class)
    abstract ViewModel dataViewModel(DataViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(SeriesViewModel.class)
    abstract ViewModel seriesViewModel(SeriesViewModel viewModel);
}
