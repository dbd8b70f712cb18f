/*
 * Declares two type parameters but no methods.
 */
package com.mirezo.action;

public interface DoubleParamsAction<Result1, Result2> {
}
