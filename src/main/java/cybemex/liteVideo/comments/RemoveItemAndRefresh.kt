/*
 * Drops a deleted comment or reply from the local list, then refreshes the adapter, the title
 * count and the listeners. Removal and sortData run in withContext(Dispatchers.Main). Everything
 * after that block, including dismissing pressDialog, runs once it returns.
 */
package cybemex.liteVideo.comments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.model.VideoEvent
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import org.greenrobot.eventbus.EventBus
import unnamed.LogStringUtils

/**
 * 删除数组数据后恢复状态
 */
internal suspend fun VideoCommentsFragment.removeItemAndRefresh(videoId: String, levelOne: Boolean, multiItemEntity: MultiItemEntity) {
    // The list edits and sorting run on the main dispatcher. The UI updates below run after it
    // returns, on the caller's context.
    withContext(Dispatchers.Main) {
        try {
            if (multiItemEntity is FirstLevelBean) {
                // replyCount serves as the entry's index in commentData; only top-level deletes
                // lower total.
                commentData?.removeAt(multiItemEntity.replyCount)
                total = total.minus(1)
            } else if (multiItemEntity is SecondLevelBean) {
                // likeCount indexes the parent and position indexes the reply inside its nested
                // list. The parent's count drops by one, or is set to 0 if it was null.
                val commentDatas = commentData?.get(multiItemEntity.likeCount)?.comments?.commentDatas
                commentData?.get(multiItemEntity.likeCount)?.comments?.count =
                    commentData?.get(multiItemEntity.likeCount)?.comments?.count?.minus(1) ?: 0
                commentDatas?.removeAt(multiItemEntity.position)
            }
        } catch (e: Exception) {
            // A failure such as an out-of-range index is only printed; sortData and the refresh
            // still run.
            e.printStackTrace()
        }
        sortData()
    }

    adapter?.notifyDataSetChanged()
    titleView?.let { view ->
        LogStringUtils.setTextWithIntPrefix(view, MessageUtils.getString(R.string.string_player_comments), total)
    }
    EventBus.getDefault().post(VideoEvent.SyncVideoInfo(videoId))

    ReportUtils.liteVideoComment(videoInfo?._id, false, levelOne)
    EventBus.getDefault().post(VideoEvent.NewQuantities(total))
    pressDialog?.dismiss()
}
