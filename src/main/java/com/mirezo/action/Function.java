/*
 * Declares two type parameters, but its only method getString uses neither.
 */
package com.mirezo.action;

public interface Function<Input, Result> {

    String getString();


}
