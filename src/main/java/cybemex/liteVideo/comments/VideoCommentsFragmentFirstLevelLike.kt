/*
 * Applies a successful like toggle to a top-level comment. The commentData entry at the bean's
 * replyCount gets is_liked set opposite to the bean's isLiked, and its count moves by one in the
 * same direction. The entry is then written back, re-sorted and redrawn; on error nothing changes.
 */
package cybemex.liteVideo.comments

import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.project.common.base.MultiItemEntity

/**
 * 点赞一级评论的回调
 */
internal fun VideoCommentsFragment.updateFirstLevelLike(e: Exception?, item: MultiItemEntity) {
    if (e == null) {
        val firstLevelBean = item as FirstLevelBean
        val comment = commentData?.get(firstLevelBean.replyCount)
        if (firstLevelBean.isLiked) {
            comment?.is_liked = false
            comment?.likes?.let { it.count-- }
        } else {
            comment?.is_liked = true
            comment?.likes?.let { it.count++ }
        }
        comment?.let { commentData!!.set(firstLevelBean.replyCount, it) }
        sortData()
        adapter!!.notifyDataSetChanged()
    }
}
