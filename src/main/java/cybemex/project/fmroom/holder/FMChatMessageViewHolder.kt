/*
 * Shows a plain chat line as a single `TextView` added to the base holder's `mMsgContainer`. On
 * each bind it resets text, padding and colour. It then picks either a decorated bubble (when the
 * sender's message box type maps to a decor item) or the default system background with small
 * margins. When `msgUser` is null, neither branch runs, so the background and margins stay as an
 * earlier bind left them.
 */
package cybemex.project.fmroom.holder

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

class FMChatMessageViewHolder(root: ViewGroup) : FMBaseMessageViewHolder(root) {

    /**
     * Inflated without a parent; its size comes from the `WRAP_CONTENT` params passed to `addView`
     * below.
     */
    private val mMsg = View.inflate(root.context, R.layout.layout_fm_item_msg_chat, null) as TextView

    init {
        mMsgContainer.addView(mMsg, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onBindData(data: ServerActionRoomChat) {
        mMsg.text = data.message
        mMsg.setPadding(ScreenUtils.dip2px(6f), ScreenUtils.dip2px(6f),
                ScreenUtils.dip2px(6f), ScreenUtils.dip2px(6f))
        mMsg.setTextColor(Color.WHITE)
        val messageUser = data.msgUser
        if (messageUser != null) {
            val messageBoxType = messageUser.message_box?.message_box_type
            val itemData = EffectsManager.GetMsgDecorItem(messageBoxType)
            if (itemData != null) {
                // This cast needs `mMsgContainer` to hand out `FrameLayout.LayoutParams`.
                val layoutParams = mMsg.layoutParams as FrameLayout.LayoutParams
                // Margins are zeroed here because a reused holder may still carry the 7/4 dp
                // margins from `setGift`.
                layoutParams.marginStart = ScreenUtils.dip2px(0f)
                layoutParams.topMargin = ScreenUtils.dip2px(0f)
                mMsg.layoutParams = layoutParams
                MsgDecorToolKit.loadMsgDecor(mMsg, mMsg, itemData.animate)
            } else {
                mMsg.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys)
                // Only adjusts margins, moving the default bubble 7 dp in and 4 dp down.
                setGift()
            }
        }
        val context = FMRoomContextWrapper.findRoomContext(mMsg.context)
        // The long-click handler is attached on every bind, even when `msgUser` is null.
        Utils.settvMsgOnLongClick(mMsg, data.msgUser, context)
    }

    private fun setGift() {
        val layoutParams = mMsg.layoutParams as FrameLayout.LayoutParams
        layoutParams.marginStart = ScreenUtils.dip2px(7f)
        layoutParams.topMargin = ScreenUtils.dip2px(4f)
        mMsg.layoutParams = layoutParams
    }
}
