/*
 * Carries one upload-progress value for a key and applies it to one of three UIs when run. The
 * which value chooses the UI: 0 updates the matching image message in an FM room list, 1 passes
 * the value to a temporary conversation's adapter, and any other value goes to
 * WhisperRoomView.handleUploadProgress. The conversation-fragment constructor always sets which to
 * 1.
 */
package unnamed

import android.text.TextUtils

import com.mirezo.action.Destroyable

import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.whisperroom.WhisperRoomView

class ProgressUpdateTask : Runnable {
    val progress: Double
    val key: String
    val which: Int
    /**
     * run casts this according to which, so a referent of the wrong type throws
     * ClassCastException.
     */
    val referent: Any

    constructor(widget: Destroyable, progress: Double, key: String, which: Int) {
        referent = widget
        this.progress = progress
        this.key = key
        this.which = which
    }

    constructor(conversationFragment: TemporaryConversationFragment, key: String, progress: Double) {
        which = 1
        referent = conversationFragment
        this.progress = progress
        this.key = key
    }

    override fun run() {
        when (which) {
            0 -> {
                var called = false
                var target: ServerActionChat? = null
                val w: FMMultiActionView? = referent as FMMultiActionView?
                val list = w!!.mFMRoomContext.getMessageList()
                // Every entry is scanned without breaking, so if several image messages share the
                // url, the last one is updated.
                for (chat in list) {
                    if (chat!!.isChatImage && TextUtils.equals(chat.image.url, key)) {
                        called = true
                        target = chat
                    }
                }
                if (called) {
                    // 每5% 更新一次
                    if ((progress * 100).toInt() % 5 == 0) {
                        // Besides storing the percent, the update clears the error flag and forces
                        // the message list to refresh.
                        target!!.image.client_upload_progress = (progress * 100.0).toInt()
                        target.image.err = false
                        w.mFMRoomContext.getMessageList().forceRefresh()
                    }
                }
            }
            1 -> {
                val context: TemporaryConversationFragment? = referent as TemporaryConversationFragment?
                context!!.messageAdapter.updateProgress(key, progress)
            }
            else -> {
                WhisperRoomView.handleUploadProgress(referent as WhisperRoomView?, progress, key)
            }
        }
    }
}
