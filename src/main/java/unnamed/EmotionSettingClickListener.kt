/*
 * Handles the emotion settings screen's clicks, where mode 0 closes the activity and modes 1 and
 * other values switch the pager to page 0 or page 1 with a smooth scroll.
 */
package unnamed

import android.view.View
import cybemex.project.emotion.EmotionSettingActivity

class EmotionSettingClickListener(
    private val activity: EmotionSettingActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.viewPager.setCurrentItem(0, true)
            }
            else -> {
                activity.viewPager.setCurrentItem(1, true)
            }
        }
    }

}
