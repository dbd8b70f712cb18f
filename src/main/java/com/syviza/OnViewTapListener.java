/*
 * Single-method callback; onViewTap takes no arguments and returns nothing.
 */
package com.syviza;

public interface OnViewTapListener {
    void onViewTap();
}
