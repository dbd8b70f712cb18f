package com.garteria.arch;

/**
 * One API answer as a LiveData carries it: the result and the error travel together, and an
 * observer checks error first.
 */
public class ApiObservableData<T> {

    public T result;
    public Exception error;
}
