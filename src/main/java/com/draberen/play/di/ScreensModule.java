package com.draberen.play.di;

import com.draberen.play.activities.LiveActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The screens that Dagger injects: each gets a {@code @ContributesAndroidInjector} method. */
@Module
public abstract class ScreensModule {

    @ContributesAndroidInjector
    abstract LiveActivity liveActivity();
}
