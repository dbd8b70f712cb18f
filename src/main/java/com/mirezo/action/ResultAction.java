/*
 * Callback receiving a value of type T together with an int index.
 */
package com.mirezo.action;

public interface ResultAction<T> {

    void onIndexedResult(int idx, T t);
}
