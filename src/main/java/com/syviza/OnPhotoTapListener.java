/*
 * Single-method callback; onPhotoTap takes no arguments and returns nothing.
 */
package com.syviza;

public interface OnPhotoTapListener {
    void onPhotoTap();
}
