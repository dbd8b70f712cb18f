package com.garteria.arch;

import androidx.lifecycle.MutableLiveData;

/**
 * The app's LiveData for API answers (an ApiObservableData each), set or posted like any
 * MutableLiveData.
 */
public class ArchMutableLiveData<T> extends MutableLiveData<T> {
}
