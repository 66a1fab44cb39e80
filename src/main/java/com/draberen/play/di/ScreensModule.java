/*
 * Declares which activity and fragments can be injected. Each method makes Dagger generate a
 * subcomponent for that screen, and AndroidSupportInjectionModule in AppComponent dispatches to
 * it.
 */
package com.draberen.play.di;

import com.draberen.play.activities.LiveActivity;
import com.draberen.play.fragment.MoviesFragment;
import com.draberen.play.fragment.OnDemandFragment;
import com.draberen.play.fragment.SeriesFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The screens that Dagger injects: each gets a {@code @ContributesAndroidInjector} method. */
@Module
public abstract class ScreensModule {

    /**
     * A screen missing from this list has no injector, so injecting it throws.
     */
    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();

    @ContributesAndroidInjector
    abstract OnDemandFragment onDemandFragment();

    @ContributesAndroidInjector
    abstract MoviesFragment moviesFragment();

    @ContributesAndroidInjector
    abstract SeriesFragment seriesFragment();
}
