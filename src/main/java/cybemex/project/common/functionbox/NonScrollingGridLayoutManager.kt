/*
 * A grid layout manager whose canScrollVertically always returns false, so its RecyclerView never
 * scrolls items vertically itself.
 */
package cybemex.project.common.functionbox

import android.content.Context

import cybemex.project.common.tool.WrapContentGridLayoutManager

class NonScrollingGridLayoutManager(context: Context?, spanCount: Int) :
    WrapContentGridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean {
        return false;
    }
}
