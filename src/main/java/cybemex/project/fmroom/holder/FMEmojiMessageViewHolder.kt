/*
 * Chat row for GIF emotion messages. A GIF view is added into the base container once, at
 * construction, and each bind shows the message's emotionByFight item when one is present. The GIF
 * view is released by onRecycle and by destroy.
 */
package cybemex.project.fmroom.holder

import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.mirezo.action.Destroyable
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.emotion.EmotionGifImageView

class FMEmojiMessageViewHolder(rootView: ViewGroup) : FMBaseMessageViewHolder(rootView), Destroyable {

    /**
     * Inflated with no parent, so it is attached only by the addView call in init.
     */
    private val mChildView: View = View.inflate(rootView.context, R.layout.layout_fm_item_msg_gif, null)
    private val mGifView = mChildView.findViewById<EmotionGifImageView>(R.id.emotion_gif)

    init {
        mMsgContainer.addView(mChildView)
    }

    fun onRecycle() {
        mGifView.recycle()
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        super.onBindData(serverActionRoomChat)
        PLog.logInfo("FMEmojiMessageViewHolder", "onBindData")
        val emotionItem = serverActionRoomChat.emotionByFight
        // A message with no emotion item leaves the GIF view showing whatever it last displayed.
        if (emotionItem != null) {
            mGifView.showEmotion(emotionItem)
        }
    }

    override fun destroy() {
        super.destroy()
        mGifView.recycle()
    }
}
