package com.mirezo.action;

/**
 * A type that can print information about itself, given as a T.
 */
public interface Printable<T> {

    void printInfo(T info);
}
