/*
 * Invoked as a function, it sets the emoji fragment's ViewPager2 to page 0 for case 0 and to page
 * 1 for every other case number.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2
import cybemex.project.emoji.MagicEmojiFragment

class EmojiPageSelector(
    val fragment: MagicEmojiFragment,
    val caseId: Int
) : () -> Unit {

    override fun invoke() {
        when (caseId) {
            0 -> {
                fragment.viewPager.currentItem = 0
            }

            else -> {
                fragment.viewPager.currentItem = 1
            }
        }
    }
}
