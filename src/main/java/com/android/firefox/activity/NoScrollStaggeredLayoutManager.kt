/*
 * A staggered grid layout manager that refuses scrolling on both axes, so the award list it lays
 * out never scrolls.
 */
package com.android.firefox.activity

import cybemex.project.common.tool.WrapContentStaggeredGridLayoutManager

class NoScrollStaggeredLayoutManager(spanCount: Int) : WrapContentStaggeredGridLayoutManager(spanCount) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
