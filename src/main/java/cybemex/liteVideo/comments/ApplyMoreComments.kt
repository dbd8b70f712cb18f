/*
 * Merges a fetched page of nested replies into the fragment's comment list and refreshes the
 * adapter; on error only isPaused is reset.
 */
package cybemex.liteVideo.comments

import cybemex.liteVideo.comments.bean.CommentMoreBean
import cybemex.liteVideo.comments.bean.CommentRequestBean
import cybemex.project.common.base.MultiItemEntity

/**
 * 获取次级评论数据
 */
internal fun VideoCommentsFragment.applyMoreComments(e: Exception?, multiItemEntity: MultiItemEntity, bean: CommentRequestBean?) {
    isPaused = false
    if (e == null) {
        val data = commentData!!
        // skip is used as the parent's index in commentData.
        val parentPosition = (multiItemEntity as CommentMoreBean).skip
        data[parentPosition].comments.commentDatas.addAll(bean!!.datas)
        sortData()
        adapter?.notifyDataSetChanged()
    }
}
