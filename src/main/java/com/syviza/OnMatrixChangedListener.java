/*
 * Single-method callback; onMatrixChanged takes no arguments and returns nothing.
 */
package com.syviza;

public interface OnMatrixChangedListener {
    void onMatrixChanged();
}
