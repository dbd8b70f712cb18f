/*
 * Single predicate deciding whether a value of type T is accepted.
 */
package com.mirezo.action;

public interface ActionFilter<T> {

    boolean accept(T t);

}
