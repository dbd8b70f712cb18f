/*
 * Shows a system message by copying the chat's message text into a single TextView, with no
 * sender-based alignment or click handling.
 */
package cybemex.project.whisperroom.holder

import android.view.View
import android.widget.TextView

import com.R

import cybemex.project.common.model.action.ServerActionRoomChat

/**
 * 微密的系统消息
 */
class WhisperSystemMsgViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_system_viewholder, null)) {

    private var mSystemMsg = mRootView.findViewById<TextView>(R.id.system_msg)

    override fun onBindData(serverActionChat: ServerActionRoomChat) {
        mSystemMsg.text = serverActionChat.message
    }

}
