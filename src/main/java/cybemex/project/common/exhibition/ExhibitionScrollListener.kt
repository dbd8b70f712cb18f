/*
 * Hides the fragment's send layout whenever the list moves, and saves the grid's first visible
 * position in columnOffset once scrolling settles.
 */
package cybemex.project.common.exhibition

import androidx.recyclerview.widget.RecyclerView

/**
 * 礼物列表滚动监听（由 [ExhibitionItemFragment] 的 initListener 注册）：
 * 停止滚动时记录首个可见位置，滚动时隐藏发送浮层。
 */
internal class ExhibitionScrollListener internal constructor(
    private val fragment: ExhibitionItemFragment,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This counts partly visible items as well. A missing layout manager gives 0, and an
            // empty list gives RecyclerView.NO_POSITION (-1).
            val firstCompletelyPosition = fragment.gridLayoutManager?.findFirstVisibleItemPosition() ?: 0
            fragment.columnOffset = firstCompletelyPosition
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // This runs for every scroll delta, so hideSendLayout is called many times during a single
        // drag.
        fragment.hideSendLayout()
    }
}
