/*
 * Runs one room member effect on a RoomMemberEffectsView, with action choosing the kind. Actions 0
 * and 3 load GIF bytes, preferring MemoryCache keyed by effect.type, and post playback to the
 * view's mEffectsContext. Actions 1 and 2 replace the pink or blue egg image and animate it, and
 * any other action animates a score image on emojiView. Failed GIF loads end in
 * view.postFallback().
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageView
import android.view.animation.AnimationUtils
import com.R
import com.garteria.StreamToolKit
import java.io.IOException
import java.io.InputStream
import cybemex.project.common.effect.ApkResourceManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.view.RoomMemberEffectsView
import cybemex.project.voice.cache.MemoryCache
import cybemex.project.voice.manager.GameScoreReflection

class RoomMemberEffectTask(val view: RoomMemberEffectsView, val effect: RoomEffectEvent.RoomMemberEffect, val action: Int): Runnable{

    /**
     * Same construction with the first two arguments swapped, so callers may pass the effect
     * first.
     */
    constructor(effect: RoomEffectEvent.RoomMemberEffect, view: RoomMemberEffectsView, action: Int) : this(view, effect, action)

    override fun run() {
        when(action){
            0 ->{
                try {
                    // A missing emotion GIF resource falls back at once, even when its bytes are
                    // already cached.
                    var inputStream : InputStream? = ApkResourceManager.openEmotionGif(effect.type)
                    if (inputStream == null){
                        view.postFallback()
                        return
                    }
                    // Prefer the cached bytes; read and cache the stream only on a miss
                    var inputBytes : ByteArray? = MemoryCache.getInstance().getBytesFromMemory(effect.type)
                    if (inputBytes == null) {
                        inputBytes = StreamToolKit.readBytesQuietly(inputStream!!)
                        MemoryCache.getInstance().putEmotionBytesToMemoryCache(effect.type, inputBytes)
                    }
                    // The stream is closed whether or not it was read, since it is opened before
                    // the cache lookup.
                    try {
                        inputStream.close()
                    } catch ( e : IOException) {
                        e.printStackTrace()
                    }

                    // Checked after reading, so a null byte array never reaches the player.
                    if (inputBytes == null){
                        view.postFallback()
                        return
                    }

                    // Playback is posted rather than run here, so errors thrown while starting the
                    // player are caught inside the posted block, where the outer catch cannot see
                    // them.
                    view.mEffectsContext.post {
                        try {
                            view.tryStartGifPlayerInner(inputBytes as ByteArray, effect)
                        }catch ( e : Exception){
                            view.postFallback()
                        }
                    }
                } catch ( e : IOException) {
                    e.printStackTrace()
                    view.postFallback()
                }
            }
            1 ->{
                // The previous effectImageTwo goes to removeViewFromGroup before a fresh
                // ImageView, sized by gifWidth and gifHeight, replaces it.
                EffectsUtils.removeViewFromGroup(view.effectImageTwo, view)
                view.effectImageTwo = ImageView(view.context)
                var layoutParams = FrameLayout.LayoutParams(view.gifWidth, view.gifHeight)
                view.effectImageTwo!!.setLayoutParams(layoutParams)
                view.addView(view.effectImageTwo!!)
                view.effectImageTwo!!.setImageResource(GameScoreReflection.pinkEggToImageId(effect.lastFrame))
                var flyAnimation = AnimationUtils.loadAnimation(view.context, R.anim.anim_game_egg)
                // fillAfter keeps the image at the animation's end state instead of snapping back
                // when it finishes.
                flyAnimation.fillAfter = true
                view.effectImageTwo!!.startAnimation(flyAnimation)
            }
            2 ->{
                // Mirrors action 1 for the blue egg, using effectImageOne.
                EffectsUtils.removeViewFromGroup(view.effectImageOne, view)
                view.effectImageOne = ImageView(view.context)
                var layoutParams = FrameLayout.LayoutParams(view.gifWidth, view.gifHeight)
                view.effectImageOne!!.setLayoutParams(layoutParams)
                view.addView(view.effectImageOne!!)
                view.effectImageOne!!.setImageResource(GameScoreReflection.blueEggToImageId(effect.lastFrame))
                var flyAnimation = AnimationUtils.loadAnimation(view.context, R.anim.anim_game_egg)
                flyAnimation.fillAfter = true
                view.effectImageOne!!.startAnimation(flyAnimation)
            }
            3 ->{
                try {
                    // Unlike action 0, an emotion definition must exist and the stream comes from
                    // effect.url, but the cache is still keyed by effect.type.
                    val emotion: EmotionManiFest.Emotion? = EffectsManager.GetEmotion(effect.type)
                    if (emotion == null) {
                        view.postFallback()
                        return
                    }
                    // A zero scale leaves the emotion's own scaleAndroid as it is; any other
                    // value, for example 1.5f, overwrites it on the object GetEmotion returned.
                    if(effect.scale != 0f)
                        emotion.scaleAndroid = effect.scale

                    val inputStream: InputStream? = EffectsManager.GetEmotionInputStream(effect.url)
                    var inputBytes: ByteArray? = MemoryCache.getInstance().getBytesFromMemory(effect.type)
                    if (inputBytes == null) {
                        inputBytes = StreamToolKit.readBytesQuietly(inputStream)
                        MemoryCache.getInstance().putEmotionBytesToMemoryCache(effect.type, inputBytes)
                    }
                    // The stream may be null here, so it is closed only when present.
                    if(inputStream != null) {
                        try {
                            inputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }

                    if(inputBytes == null){
                        view.postFallback()
                        return
                    }

                    view.mEffectsContext.post {
                        try {
                            view.tryStartGifPlayerInner(inputBytes as ByteArray, effect, emotion)
                        }catch ( e : Exception){
                            view.postFallback()
                        }
                    }
                } catch ( e : Exception) {
                    e.printStackTrace()
                    view.postFallback()
                }
            }
            else -> {
                // emojiView must be non-null here, and lastFrame selects the score image.
                view.emojiView!!.setImageResource(GameScoreReflection.scoreToImageId(effect.lastFrame))
                val flyAnimation = AnimationUtils.loadAnimation(view.context, R.anim.anim_game_score)
                flyAnimation.fillAfter = true
                view.emojiView!!.startAnimation(flyAnimation)
            }
        }
    }
}
