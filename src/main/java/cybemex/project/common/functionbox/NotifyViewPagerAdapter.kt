/*
 * Loads FunctionBoxManager.datas into the pager adapter and then redraws it.
 */
package cybemex.project.common.functionbox

/**
 * 刷新 pageAdapter
 *
 */
fun notifyViewPagerAdapter() {
    FunctionBoxManager.datas?.let {
        FunctionBoxManager.mViewPagerAdapter?.updateData(it)
    }
    // This runs even when datas is null, so the adapter redraws with its previous data.
    FunctionBoxManager.mViewPagerAdapter?.notifyDataSetChanged()
}
