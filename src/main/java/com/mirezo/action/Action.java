/*
 * Callback taking one parameter of type T, returning nothing.
 */
package com.mirezo.action;

public interface Action<T> {

    void func(T param);
}
