/*
 * Single-method callback; onScaleChanged takes no arguments and returns nothing.
 */
package com.syviza;

public interface OnScaleChangedListener {
    void onScaleChanged();
}
