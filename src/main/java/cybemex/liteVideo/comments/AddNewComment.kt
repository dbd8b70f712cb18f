/*
 * Adds a comment the user has just posted to the fragment's local comment list instead of
 * reloading it. It posts a video-info sync event and reopens the input dialog for the current
 * video. It then builds a VideoInfo.CommentData from the global user state, the typed text and the
 * mention ranges in safeListBackup. A non-negative entityPosition files it as a reply at the front
 * of a parent's nested list; otherwise it becomes a top-level comment at index 0, and the total,
 * the title and the count event are updated. Both paths call sortData before notifying the
 * adapter.
 */
package cybemex.liteVideo.comments

import com.nornedex.GlobalUserState
import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.CommentAddBean
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.model.VideoEvent
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.view.ait.AitBlock
import org.greenrobot.eventbus.EventBus
import unnamed.LogStringUtils

/**
 * 用户添加回复/评论
 */
internal fun VideoCommentsFragment.addNewComment(isReply: Boolean, bean: CommentAddBean, multiItemEntity: MultiItemEntity?,
                                        entityPosition: Int, defaultText: String,
                                        safeListBackup: HashMap<String, AitBlock>?) {

    // 刷新视频信息
    EventBus.getDefault().post(VideoEvent.SyncVideoInfo(videoInfo?._id))

    // Skipped when the video id is null.
    videoInfo?._id?.let { showInputDialog(null, false, null, it, -1) }

    val data = commentData
    // Only the sign of entityPosition is read, so any value of 0 or more takes the reply path.
    if (entityPosition >= 0) {
        //add in
        ReportUtils.liteVideoComment(videoInfo?._id, true, false)
        val poster = VideoInfo.Poster()
        poster.name = GlobalUserState.getGlobalState().getUserName()
        poster.image = GlobalUserState.getGlobalState().getUserIcon()
        poster.user_id = GlobalUserState.getGlobalState().getUserId()

        // Parent index into commentData: a FirstLevelBean supplies it through replyCount, a
        // SecondLevelBean through likeCount, and a null or other entity falls back to 0.
        val parentPosition = when (multiItemEntity) {
            is FirstLevelBean -> multiItemEntity.replyCount
            is SecondLevelBean -> multiItemEntity.likeCount
            else -> 0
        }
        val commentInside = VideoInfo.CommentData()
        commentInside._id = bean.new_comment_id
        commentInside.post_id = GlobalUserState.getGlobalState().getUserId()
        commentInside.poster = poster
        commentInside.text = defaultText
        // One Mentions entry per segment of each AitBlock, tagged with its map key. A null segment
        // gives a 0 to 0 range, so a key with two segments yields two entries and a null map
        // yields none.
        val mentions: ArrayList<FirstLevelBean.Mentions> = ArrayList()
        if (safeListBackup != null) {
            for ((key, value) in safeListBackup) {
                for (segment in value.segments) {
                    mentions.add(FirstLevelBean.Mentions(key, segment?.start ?: 0, segment?.end ?: 0))
                }
            }
        }
        commentInside.mentions = mentions
        commentInside.created_at = ""
        commentInside.currentTimeMillis = System.currentTimeMillis()
        val like = VideoInfo.Like()
        like.count = 0
        commentInside.likes = like
        val commentTmp = VideoInfo.Comment()
        commentTmp.count = 0
        commentInside.comments = commentTmp
        commentInside.is_liked = false
        // A parent whose nested list is null gets a new list holding only this reply; otherwise
        // the reply is inserted at position 0.
        if (data!![parentPosition].comments.commentDatas != null) {
            data[parentPosition].comments.commentDatas.add(0, commentInside)
        } else {
            data[parentPosition].comments.commentDatas = ArrayList()
            data[parentPosition].comments.commentDatas.add(commentInside)
        }
        sortData()
        recyclerView?.scrollToPosition(parentPosition)
        adapter!!.notifyDataSetChanged()
    } else {
        //add on
        ReportUtils.liteVideoComment(videoInfo?._id, true, true)
        // Only top-level additions raise total; the reply path leaves it unchanged.
        total = total.plus(1)
        titleView?.let { view ->
            LogStringUtils.setTextWithIntPrefix(view, MessageUtils.getString(R.string.string_player_comments), total)
        }
        EventBus.getDefault().post(VideoEvent.NewQuantities(total))

        val tmp = VideoInfo.CommentData()
        tmp._id = bean.new_comment_id
        tmp.post_id = GlobalUserState.getGlobalState().getUserId()
        val poster = VideoInfo.Poster()
        poster.name = GlobalUserState.getGlobalState().getUserName()
        poster.image = GlobalUserState.getGlobalState().getUserIcon()
        poster.user_id = GlobalUserState.getGlobalState().getUserId()
        tmp.poster = poster
        tmp.created_at = ""
        tmp.currentTimeMillis = System.currentTimeMillis()
        tmp.text = defaultText
        val temMentions: ArrayList<FirstLevelBean.Mentions> = ArrayList()
        if (safeListBackup != null) {
            for ((key, value) in safeListBackup) {
                for (segment in value.segments) {
                    temMentions.add(FirstLevelBean.Mentions(key, segment?.start ?: 0, segment?.end ?: 0))
                }
            }
        }
        tmp.mentions = temMentions
        val like = VideoInfo.Like()
        like.count = 0
        tmp.likes = like
        val comment = VideoInfo.Comment()
        comment.count = 0
        // A non-null empty list here lets a later reply to this comment take the insert-at-front
        // branch of the reply path.
        comment.commentDatas = ArrayList()
        tmp.comments = comment
        tmp.is_liked = false
        data!!.add(0, tmp)
        sortData()
        adapter!!.notifyDataSetChanged()
        recyclerView?.scrollToPosition(0)
    }

}
