/*
 * Shows a text message in one of two TextViews. The right one is used when the whisper room
 * context reports the message position as the user's own, and the left one otherwise. The context
 * is read once when the holder is built, and if it is null every message falls back to the right
 * side.
 */
package cybemex.project.whisperroom.holder

import android.view.View
import android.widget.TextView

import com.R

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.action.ServerActionRoomChat

/**
 * 微密的聊天文本
 */

class WhisperChatMsgViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_chat_viewholder, null)) {

    private var mLeftContent = mRootView.findViewById<TextView>(R.id.content_left)
    private var mRightContent = mRootView.findViewById<TextView>(R.id.content_right)
    private var mWhisperContext: IWhisperRoomContext? = ContextHelper.getWhisperRoomContext()


    override fun onBindData(serverActionChat: ServerActionRoomChat) {
        // Each branch hides one side and shows the other, because a recycled holder keeps the
        // visibility set for its previous message.
        mWhisperContext?.let {
            if (it.isSelfPosition(serverActionChat.position)) {
                mLeftContent.visibility = View.GONE
                mRightContent.visibility = View.VISIBLE
                mRightContent.text = serverActionChat.message
            } else {
                mLeftContent.visibility = View.VISIBLE
                mRightContent.visibility = View.GONE
                mLeftContent.text = serverActionChat.message
            }
            // The return skips the no-context fallback below.
            return
        }
        //上下文不存在时,消息靠右显示
        mLeftContent.visibility = View.GONE
        mRightContent.visibility = View.VISIBLE
        mRightContent.text = serverActionChat.message
    }

}
