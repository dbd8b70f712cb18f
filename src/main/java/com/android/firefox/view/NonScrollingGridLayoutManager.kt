/*
 * Extends WrapContentGridLayoutManager but answers false to both scroll checks, so the grid never
 * scrolls on either axis.
 */
package com.android.firefox.view

import android.content.Context
import cybemex.project.common.tool.WrapContentGridLayoutManager

/**
 * 不可滚动的网格布局管理器 排行榜禁止滚动
 */
class NonScrollingGridLayoutManager(context: Context?, spanCount: Int) : WrapContentGridLayoutManager(context, spanCount) {
    /**
     * With false here, the RecyclerView does not scroll vertically.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
