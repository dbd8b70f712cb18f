/*
 * Handles the options of a VideoPressDialog, with action choosing the option. Code 0 closes the
 * dialog, 1 passes commentId to the selection callback, 2 copies commentText to the clipboard and
 * shows a toast, 3 reports the poster, and any other value asks VideoApiManager to remove the
 * comment.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.liteVideo.diaog.VideoPressDialog
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.project.MainApplication
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.utils.MessageUtils

class VideoPressClickListener(val dialog: VideoPressDialog, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> dialog.dismiss()
            // The dialog stays open, and nothing happens when no callback is set.
            1 -> dialog.itemSelectedCallback?.invoke(dialog.commentId)
            2 -> {
                val manager = MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                manager.setPrimaryClip(ClipData.newPlainText(null, dialog.commentText))
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_copy))
                dialog.dismiss()
            }
            3 -> {
                val item = dialog.poster
                // The report dialog opens over this one, which is not dismissed.
                val reportDialog = ReportDialog(dialog.context, item.user_id, item.name)
                reportDialog.show()
            }
            else -> {
                // isSelf compares the current user with posterId and isSelfVideo with
                // poster.user_id, and both flags go to removeComment.
                val isSelf = GlobalUserState.getGlobalState().isSelf(dialog.posterId)
                val isSelfVideo = GlobalUserState.getGlobalState().isSelf(dialog.poster.user_id)
                VideoApiManager.removeComment(isSelf, isSelfVideo, dialog.commentId, MultiCallback2(dialog, 21))
            }
        }
    }

}
