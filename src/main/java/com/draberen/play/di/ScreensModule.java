package com.draberen.play.di;

import dagger.Module;

/** The screens that Dagger injects: each gets a {@code @ContributesAndroidInjector} method. */
@Module
public abstract class ScreensModule {
}
