package cybemex.project.fmroom.dialog

import android.content.Context

import cybemex.project.common.tool.WrapContentGridLayoutManager

/**
 * Grid layout manager with scrolling disabled in both directions.
 */
class FMChairLayoutManager(context: Context?, spanCount: Int) : WrapContentGridLayoutManager(context, spanCount) {

    /**
     * Both directions return false, so the grid never scrolls, whatever the number of items.
     */
    override fun canScrollVertically(): Boolean = false

    override fun canScrollHorizontally(): Boolean = false
}
