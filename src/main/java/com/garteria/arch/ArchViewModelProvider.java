package com.garteria.arch;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

/**
 * Hands out one view model per class from store, made by factory the first time it is asked for.
 * The owner clears the store and drops it when it goes away.
 */
public class ArchViewModelProvider {

    public ViewModelStore store;
    public final ArchViewModelFactory factory;

    public ArchViewModelProvider(ViewModelStore store, ArchViewModelFactory factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        return new ViewModelProvider(store, factory).get(modelClass);
    }
}
