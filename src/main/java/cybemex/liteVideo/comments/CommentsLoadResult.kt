/*
 * Handles the result of one comment page request. On success it updates the title count, replaces
 * or appends the comments, advances the paging offset and rebuilds the list. On failure it puts
 * the trailing loader into its error state.
 */
package cybemex.liteVideo.comments

import com.chad.library.adapter4.loadState.LoadState

import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.CommentRequestBean
import cybemex.project.common.utils.MessageUtils

import unnamed.LogStringUtils

/**
 * 评论加载完成的回调
 */
fun VideoCommentsFragment.commentLoadOnSuccess(
    error: Exception?,
    response: CommentRequestBean?,
    skip: Int
) {
    // Cleared before anything else so that loadComments accepts the next request whether this one
    // succeeded or failed.
    loading = false
    swipeRefreshLayout?.isRefreshing = false
    if (error == null) {
        total = response!!.total
        titleView?.let {
            LogStringUtils.setTextWithIntPrefix(it, MessageUtils.getString(R.string.string_player_comments), total)
        }
        if (response?.datas.isNullOrEmpty()) {
            // NotLoading(true) marks the end of the data, so the trailing loader stops asking for
            // more pages.
            quickHelper?.trailingLoadState = LoadState.NotLoading(true)
            return
        }
        //首次加载时先清空已有数据
        if (skip == 0) {
            commentData.clear()
        }
        response?.let { commentData.addAll(it.datas) }
        // The next page starts after this one; for example, skip 20 with limit 20 gives 40.
        nextSkip = response?.skip?.plus(response.limit) ?: 0
        sortData()
        adapter?.notifyDataSetChanged()
        quickHelper?.trailingLoadState = LoadState.NotLoading(false)
    } else {
        quickHelper?.trailingLoadState = LoadState.Error(error)
    }
}
