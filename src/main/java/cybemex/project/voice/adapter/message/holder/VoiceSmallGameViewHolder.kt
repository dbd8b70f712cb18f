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
    private var pathSparseArray = SparseArray<String>()

    init {
        mMsgContainer.addView(mContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        ivScore = mContainer.findViewById(R.id.iv_item_score)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        super.onBindData(systemMessageItem)
        // Unlisted game types and "dragon_ball" set no image, so the image and scale are reset
        // before each bind.
        ivScore.setImageDrawable(null)
        ivScore.scaleX = 1F
        ivScore.scaleY = 1F
        when (systemMessageItem.gameType) {
            "dragon_ball" -> {
            }
            "fruit_machine" -> {
                var bitmap: Bitmap? = null
                if (bitmap == null)
                    // This branch decodes the last GIF frame on every bind. Unlike "extract", it
                    // never stores the result in the position cache.
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContainer.context, "gif/game/fruit/fruit_" + systemMessageItem.score + ".gif")
                ivScore.setImageBitmap(bitmap)
                // The 2x scale stays on the shared ImageView until the next bind resets it.
                ivScore.scaleX = 2F
                ivScore.scaleY = 2F
            }
            "extract" -> {
                val path = "gif/game/extract/extract_" + systemMessageItem.score + ".gif"
                var bitmap: Bitmap? = if (pathSparseArray.get(layoutPosition) == path) bitmapSparseArray.get(layoutPosition) else null
                if (bitmap == null) {
                    bitmap = GameScoreReflection.getLastBitmapByGif(mContainer.context, path)
                    // The cache key is the layout position, checked against the GIF path stored
                    // with it, so a later bind with a different score decodes its own frame.
                    bitmapSparseArray.put(layoutPosition, bitmap)
                    pathSparseArray.put(layoutPosition, path)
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
