/*
 * Holds one emoji group's label, selected and visible flags and its emotions; equality, hashing
 * and toString use only group, so two models with the same group are equal even when the other
 * fields differ.
 */
package cybemex.project.emoji.model

import cybemex.project.common.effect.emotion.EmotionManiFest

class MagicEmojiModel(
    val group: Int
) {

    var label: String? = null

    var selected = false

    var visible = false

    val items = ArrayList<EmotionManiFest.Emotion>()

    override fun equals(other: Any?): Boolean {
        return when {
            (this === other) -> true
            other !is MagicEmojiModel -> false
            else -> group == other.group
        }
    }

    override fun hashCode(): Int {
        return group.hashCode()
    }

    override fun toString(): String {
        return "MagicEmojiModel(group=$group)"
    }
}
