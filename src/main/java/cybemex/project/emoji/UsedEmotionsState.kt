/*
 * Holds a mutable list of emotions, exposed as a Java field.
 */
package cybemex.project.emoji

import cybemex.project.common.effect.emotion.EmotionManiFest

class UsedEmotionsState {
    @JvmField
    val usedEmotions = ArrayList<EmotionManiFest.Emotion>()

    companion object {

    }
}
