/*
 * Handles a long press on a comment row by building a VideoPressDialog for that comment, storing
 * it on the fragment and showing it. First-level and second-level beans build the dialog the same
 * way, but they pass a different trailing argument, 0 or 1, to ReplyDialogCallback. The action
 * handler gets a CommentSubmitCallback together with a flag recording which level was pressed. The
 * dialog is only built when the fragment has a context and the video poster's user id is present.
 */
package unnamed

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.common.base.MultiItemEntity
import cybemex.liteVideo.comments.CommentSubmitCallback
import cybemex.liteVideo.comments.ReplyDialogCallback
import cybemex.liteVideo.comments.VideoCommentsFragment
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.diaog.VideoPressDialog
import kotlin.jvm.internal.Ref

class CommentLongClickListener(@JvmField val fragment: VideoCommentsFragment) :
    BaseQuickAdapter.OnItemChildLongClickListener<MultiItemEntity> {

    override fun onItemLongClick(
        adapter: BaseQuickAdapter<MultiItemEntity, *>,
        view: View,
        position: Int
    ): Boolean {
        val fragmentVal = fragment
        // Reads from the fragment's own adapter rather than the adapter parameter. The bean is
        // null when the fragment has no adapter or no items.
        val bean = fragmentVal.adapter?.items?.get(position)
        // whether the pressed item is a first-level comment, read by the action handler
        var isFirst = false

        if (bean is FirstLevelBean) {
            //是一级评论
            isFirst = true
            val dialog = fragmentVal.context?.let { context ->
                fragmentVal.videoInfo?.poster?.user_id?.let { userId ->
                    VideoPressDialog(
                        context,
                        userId,
                        bean.commentId,
                        bean.poster,
                        bean.content
                    )
                }
            }
            // Assigned even when null, so a press without a context or poster id clears the
            // earlier dialog and the show call below then does nothing.
            fragmentVal.pressDialog = dialog
            // Selecting an item opens the reply flow for this first-level comment, starting from
            // an empty string.
            dialog?.itemSelectedCallback = {
                ReplyDialogCallback(fragmentVal, view, position, bean, 0).invoke("")
            }
        } else if (bean is SecondLevelBean) {
            //是二级评论
            isFirst = false
            val dialog = fragmentVal.context?.let { context ->
                fragmentVal.videoInfo?.poster?.user_id?.let { userId ->
                    VideoPressDialog(
                        context,
                        userId,
                        bean.commentId,
                        bean.poster,
                        bean.content
                    )
                }
            }
            fragmentVal.pressDialog = dialog
            // Same reply flow as the first-level branch, but ReplyDialogCallback receives 1
            // instead of 0.
            dialog?.itemSelectedCallback = {
                ReplyDialogCallback(fragmentVal, view, position, bean, 1).invoke("")
            }
        }
        // The level flag is boxed in a Ref.BooleanRef so the callback holds a mutable holder. It
        // is true only for a FirstLevelBean.
        fragmentVal.pressDialog?.commentActionHandler =
            bean?.let { CommentSubmitCallback(fragmentVal, Ref.BooleanRef().apply { element = isFirst }, it) }
        fragmentVal.pressDialog?.show()
        // Returning true consumes the long press.
        return true
    }
}
