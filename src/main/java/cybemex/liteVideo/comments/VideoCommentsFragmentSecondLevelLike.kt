/*
 * Applies a successful like toggle to a reply. The bean's likeCount picks the top-level entry in
 * commentData, and position picks the reply in that entry's nested list. The reply's is_liked is
 * set opposite to the bean's isLiked and its count moves by one.
 */
package cybemex.liteVideo.comments

import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.project.common.base.MultiItemEntity

/**
 * 点赞二级评论的回调
 */
internal fun VideoCommentsFragment.updateSecondLevelLike(e: Exception?, item: MultiItemEntity) {
    if (e == null) {
        val secondLevelBean = item as SecondLevelBean
        val comment = commentData?.get(secondLevelBean.likeCount)
        // If the parent has no nested list, nothing is changed or redrawn, just as when the
        // request failed.
        if (comment?.comments?.commentDatas != null) {
            val secondComment = comment.comments?.commentDatas!!.get(secondLevelBean.position)
            if (secondLevelBean.isLiked) {
                secondComment?.is_liked = false
                secondComment?.likes?.let { it.count-- }
            } else {
                secondComment?.is_liked = true
                secondComment?.likes?.let { it.count++ }
            }
            secondComment?.let { comment.comments?.commentDatas!!.set(secondLevelBean.position, it) }
            // The parent is written back into commentData before sortData reorders the list.
            commentData?.set(secondLevelBean.likeCount, comment)
            sortData()
            adapter!!.notifyDataSetChanged()
        }
    }
}
