/*
 * Shows a confirmation dialog for disbanding the group chat tid. Sure calls disbandCrowd. On
 * success it shows the returned text, removes the chat through ConversationGroupChatsListManager,
 * posts DisbandGroupFinishEvent and closes. On failure it shows the error message and stays open,
 * and Cancel just closes.
 */
package cybemex.project.chat.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.event.DisbandGroupFinishEvent
import cybemex.project.common.dialog.SafeDialog
import org.greenrobot.eventbus.EventBus

class DismissGroupChatDialog(val mContext: Context, val tid: String?) : SafeDialog(mContext, R.style.DarkDialog) {

    private var btnSure: TextView? = null
    private var btnCancel: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_dismiss_group_chat_dialog, null))
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        btnSure?.setOnClickListener {
            onSureClicked()
        }
        btnCancel?.setOnClickListener {
            onCancelClicked()
        }
    }

    fun onSureClicked() {
        // The dialog stays open until the answer arrives, and the result is handled in
        // onDisbandResult.
        ConversationApiManager.disbandCrowd(tid) { e, result ->
            onDisbandResult(this, result, e)
        }
    }

    fun onCancelClicked() {
        dismiss()
    }

    /**
     * Nothing is held that needs freeing.
     */
    override fun release() {
    }

    companion object {
        @JvmStatic
        fun onDisbandResult(dialog: DismissGroupChatDialog, result: Any?, e: Exception?): Unit = with(dialog) {
            if (e == null) {
                // The result is cast to String? and shown as the success message.
                ToastToolKit.showSafe(result as String?)
                // The list is updated before the event is posted, so anything handling the event
                // afterwards no longer finds the chat.
                ConversationGroupChatsListManager.setRemoveChatList(tid)
                EventBus.getDefault().post(DisbandGroupFinishEvent())
                dismiss()
            } else {
                ToastToolKit.showSafe(e.message)
            }
        }
    }
}
