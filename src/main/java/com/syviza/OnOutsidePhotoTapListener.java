/*
 * Single-method callback; onOutsidePhotoTap takes no arguments and returns nothing.
 */
package com.syviza;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap();
}
