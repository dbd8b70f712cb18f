package cybemex.project.voice.adapter.message.holder

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.R

import cybemex.project.common.model.SystemMessageItem
import cybemex.project.voice.manager.GameScoreReflection

class VoiceSmallGameViewHolder(rootView: ViewGroup) : VoiceBaseHeadViewHolder(rootView) {
    val mContainer: View = View.inflate(rootView.context, R.layout.layout_voice_score, null)
    private var ivScore: ImageView
    private var bitmapSparseArray = SparseArray<Bitmap>()

    init {
        mMsgContainer.addView(mContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        ivScore = mContainer.findViewById(R.id.iv_item_score)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        // Unlisted game types and "dragon_ball" set no image. The previous bind's image stays
        // visible.
        when (systemMessageItem.gameType) {
            "dragon_ball" -> {
            }
            "fruit_machine" -> {
                var bitmap = bitmapSparseArray.get(layoutPosition)
                if (bitmap == null)
                    // This branch decodes the last GIF frame on every bind. Unlike "extract", it
                    // never stores the result in the position cache.
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContainer.context, "gif/game/fruit/fruit_" + systemMessageItem.score + ".gif")
                ivScore.setImageBitmap(bitmap)
                // The 2x scale stays on the shared ImageView. Other game types bound later to this
                // holder keep it, because nothing resets it.
                ivScore.scaleX = 2F
                ivScore.scaleY = 2F
            }
            "extract" -> {
                var bitmap: Bitmap? = bitmapSparseArray.get(layoutPosition)
                if (bitmap == null) {
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContainer.context, "gif/game/extract/extract_" + systemMessageItem.score + ".gif")
                    // The cache key is the layout position, not the score. A later bind at the
                    // same position reuses the first frame decoded there, whatever the new score.
                    bitmapSparseArray.put(layoutPosition, bitmap)
                }
                ivScore.setImageBitmap(bitmap)
            }
            "points" -> {
                ivScore.setImageResource(GameScoreReflection.scoreToImageId(systemMessageItem.score))
            }
            "gift_egg_blue" -> {
                ivScore.setImageResource(GameScoreReflection.blueEggToImageId(systemMessageItem.score));
            }
            "gift_egg_pink" -> {
                ivScore.setImageResource(GameScoreReflection.pinkEggToImageId(systemMessageItem.score))
            }
        }
    }
}
