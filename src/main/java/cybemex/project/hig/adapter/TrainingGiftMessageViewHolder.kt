/*
 * Shows a gift chat line: the gift layout is inflated once into the base class's message
 * container, and each bind writes the message text and has EffectsManager fill the gift icon from
 * the gift's type and image.
 */
package cybemex.project.hig.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.model.action.ServerActionRoomChat

class TrainingGiftMessageViewHolder(rootView: ViewGroup) : TrainingBaseMessageViewHolder(rootView) {

    private val mMsg: TextView
    private val mIv: ImageView

    init {
        val v = View.inflate(rootView.context, R.layout.layout_fm_item_msg_gift, null)
        mMsg = v.findViewById(R.id.msg_text)
        mIv = itemView.findViewById(R.id.iv_item_gift)
        mMsgContainer.addView(v)
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        // A chat with no gift returns here, before any view is touched, so the views keep what an
        // earlier bind put there.
        val chatGift = serverActionRoomChat.gift ?: return
        mMsg.text = serverActionRoomChat.message
        mIv.visibility = View.VISIBLE
        EffectsManager.FillGiftImageView(chatGift.type, chatGift.image, mIv)
    }

}
