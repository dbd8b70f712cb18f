/*
 * Shows an emotion GIF under the shared message header. The GIF layout is inflated once and added
 * to the base msg_container. Each bind first refreshes the header through the parent and then
 * shows the item's emotion.
 */
package cybemex.project.voice.adapter.message.holder

import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.common.model.SystemMessageItem
import cybemex.project.emotion.EmotionGifImageView

class VoiceEmojiViewHolder(rootView: ViewGroup) :
        VoiceBaseHeadViewHolder(rootView) {


    private var gifImageView: EmotionGifImageView

    /**
     * Declared before the init block, so it is already inflated when init reads the GIF view and
     * adds it to the container.
     */
    val mContainer: View = View.inflate(rootView.context, R.layout.layout_voice_emotion_gif, null)

    init {

        gifImageView = mContainer.findViewById(R.id.emotion_gif);

        mMsgContainer.addView(
                mContainer,
                ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        )

    }


    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        gifImageView.showEmotion(systemMessageItem.emotionItem)
    }
}
