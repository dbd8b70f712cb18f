/*
 * Chat body for training rows that show an animated emotion. A GIF view is inflated once into the
 * base container, and on each bind it shows the message's emotionByFight if present. The GIF view
 * is recycled both through onRecycle and through destroy.
 */
package cybemex.project.hig.adapter

import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.mirezo.action.Destroyable
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.emotion.EmotionGifImageView

class TrainingEmojiMessageViewHolder(rootView: ViewGroup) : TrainingBaseMessageViewHolder(rootView), Destroyable {
    private var mChildView = View.inflate(rootView.context, R.layout.layout_fm_item_msg_gif, null)
    private var mGifView: EmotionGifImageView = mChildView.findViewById(R.id.emotion_gif)

    init {
        mMsgContainer.addView(mChildView)
    }

    fun onRecycle() {
        mGifView.recycle()
    }

    override fun destroy() {
        super.destroy()
        mGifView.recycle()
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        super.onBindData(serverActionRoomChat)
        PLog.i("FMEmojiMessageViewHolder", "onBindData")
        val emotion = serverActionRoomChat.emotionByFight
        // A null emotion leaves the view showing whatever it last played.
        if (emotion != null) mGifView.showEmotion(emotion)
    }
}
