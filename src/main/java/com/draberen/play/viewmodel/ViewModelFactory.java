/*
 * ViewModelProvider factory that looks up the requested class in the map Dagger injects and asks
 * that class's Provider for a new instance.
 */
package com.draberen.play.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/** Builds the view models that Dagger's map holds. */
public class ViewModelFactory implements ViewModelProvider.Factory {

    private final Map<Class<? extends ViewModel>, Provider<ViewModel>> creators;

    @Inject
    public ViewModelFactory(Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
        this.creators = creators;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        Provider<ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            // Any class without a map entry fails here.
            throw new IllegalArgumentException("unknown view model " + modelClass);
        }
        // The unchecked cast holds only as long as each map key is bound to a provider of that
        // same class.
        return (T) creator.get();
    }
}
