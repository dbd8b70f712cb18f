/*
 * Orders emotions by group, highest group first, by swapping the arguments to compareValues; a
 * null emotion has a null group and sorts last.
 */
package cybemex.project.emoji

import cybemex.project.common.effect.emotion.EmotionManiFest

class EmotionGroupComparator : Comparator<EmotionManiFest.Emotion?> {
    override fun compare(o1: EmotionManiFest.Emotion?, o2: EmotionManiFest.Emotion?): Int {
        return compareValues(o2?.group, o1?.group)
    }
}
