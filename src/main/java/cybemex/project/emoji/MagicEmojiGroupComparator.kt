/*
 * Orders emoji models by group, highest group first, by comparing the second model's group with
 * the first's.
 */
package cybemex.project.emoji

import cybemex.project.emoji.model.MagicEmojiModel

class MagicEmojiGroupComparator : Comparator<MagicEmojiModel> {
    override fun compare(o1: MagicEmojiModel, o2: MagicEmojiModel): Int {
        return compareValues(o2.group, o1.group)
    }
}
