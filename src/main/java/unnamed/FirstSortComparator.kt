package unnamed

import cybemex.project.common.effect.emotion.EmotionManiFest

/**
 * Orders the used emotions so that those of the given type come first ("有以前的就靠前"). The sort
 * is stable, so the others keep their order. Kind 1 is the one the magic emoji page uses.
 */
class FirstSortComparator(val type: String?, val kind: Int) : Comparator<EmotionManiFest.Emotion> {
    override fun compare(o1: EmotionManiFest.Emotion, o2: EmotionManiFest.Emotion): Int {
        val first = if (type == o1.type) 0 else 1
        val second = if (type == o2.type) 0 else 1
        return first - second
    }
}
