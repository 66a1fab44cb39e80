/*
 * The app-wide Dagger component. It combines the screen injectors with the data bindings and
 * injects QuickPlayerApp.
 */
package com.draberen.play.di;

import com.draberen.play.QuickPlayerApp;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, ScreensModule.class, DataModule.class})
public interface AppComponent extends AndroidInjector<QuickPlayerApp> {

    // The generated factory's create binds the QuickPlayerApp instance, and DataModule.database
    // receives that instance.
    @Component.Factory
    interface Factory extends AndroidInjector.Factory<QuickPlayerApp> {
    }
}
