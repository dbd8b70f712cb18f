/*
 * Chat body for training rows: a single TextView, added once to the base holder's container, shows
 * the message text in white with 6dp padding. On each bind, the sender's message box type picks
 * either a decorated bubble from EffectsManager with zero margins, or the default system
 * background with a 7dp start and 4dp top margin. A long-click action is then attached, using the
 * room context found from the view's context.
 */
package cybemex.project.hig.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.FMRoomContextWrapper

class TrainingChatMessageViewHolder(rootView: ViewGroup) : TrainingBaseMessageViewHolder(rootView) {
    private val mMsg = View.inflate(rootView.context, R.layout.layout_fm_item_msg_chat, null) as TextView

    init {
        // FrameLayout turns these plain params into FrameLayout.LayoutParams when the view is
        // added, and the casts in setGift and onBindData rely on that.
        mMsgContainer.addView(mMsg, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Gives the undecorated bubble a 7dp start and 4dp top offset; reassigning layoutParams
     * requests a new layout.
     */
    private fun setGift() {
        val params = mMsg.layoutParams as FrameLayout.LayoutParams
        params.marginStart = ScreenUtils.dpToPx(7f)
        params.topMargin = ScreenUtils.dpToPx(4f)
        mMsg.layoutParams = params
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        mMsg.text = serverActionRoomChat.message
        mMsg.setPadding(ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(6f), ScreenUtils.dpToPx(6f))

        mMsg.setTextColor(Color.WHITE)
        val msgUser = serverActionRoomChat.msgUser
        if (msgUser != null) {
            val messageBoxType = msgUser.message_box?.message_box_type
            val msgInfo = EffectsManager.GetMsgDecorItem(messageBoxType)
            if (msgInfo != null) {
                val params = mMsg.layoutParams as FrameLayout.LayoutParams
                // Margins are zeroed so a reused holder that last showed an undecorated message
                // does not keep the offsets from setGift.
                params.marginStart = ScreenUtils.dpToPx(0f)
                params.topMargin = ScreenUtils.dpToPx(0f)
                mMsg.layoutParams = params
                MsgDecorToolKit.loadMsgDecor(mMsg, mMsg, msgInfo.animate)

            } else {
                mMsg.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys)
                setGift()
            }
        }

        val context = FMRoomContextWrapper.findRoomContext(mMsg.context)
        Utils.settvMsgOnLongClick(mMsg, serverActionRoomChat.msgUser, context)
    }
}
