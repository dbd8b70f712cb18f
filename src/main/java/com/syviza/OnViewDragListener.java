/*
 * CustomGestureDetector calls onViewDrag on each applied drag step, before translating.
 */
package com.syviza;

public interface OnViewDragListener {
    void onViewDrag();
}
