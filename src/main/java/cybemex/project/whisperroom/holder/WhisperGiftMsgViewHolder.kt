/*
 * Shows one gift message in a whisper-room chat list. The holder reads the room context once, when
 * it is built. Each bind first picks the bubble background and horizontal gravity by whether the
 * message's position is the local user's. It then sets the message text and hands the gift's type
 * and image to EffectsManager to fill the gift icon.
 */
package cybemex.project.whisperroom.holder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.model.action.ServerActionRoomChat

class WhisperGiftMsgViewHolder(parent: View) : WhisperBaseMsgViewHolder(View.inflate(parent.context, R.layout.layout_whisper_gift_viewholder, null)) {

    private val mContentContainer = mRootView.findViewById<View>(R.id.content_container)
    private val mContent = mRootView.findViewById<TextView>(R.id.content)
    private val mGiftHolder = mRootView.findViewById<ImageView>(R.id.gift_holder)
    /**
     * Read once per holder; if it is null, every message bound by this holder takes the "other
     * user" branch.
     */
    private val mWhisperContext: IWhisperRoomContext? = ContextHelper.getWhisperRoomContext()

    override fun onBindData(serverActionChat: ServerActionRoomChat) {
        // `== true` sends both a null context and a false result to the start-aligned branch.
        if (mWhisperContext?.isSelfPosition(serverActionChat.position) == true) {
            mContent.setBackgroundResource(R.drawable.drawable_common_f28983_6dp)
            (mContentContainer.layoutParams as FrameLayout.LayoutParams?)?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        } else {
            mContent.setBackgroundResource(R.drawable.drawable_common_66bead_6dp)
            (mContentContainer.layoutParams as FrameLayout.LayoutParams?)?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        mContent.text = serverActionChat.message
        val gift = serverActionChat.gift
        var type = gift.type
        var image = gift.image
        // The gift holder view is passed in directly, so EffectsManager fills it for this bind.
        EffectsManager.FillGiftImageView(type, image, mGiftHolder)
    }
}
