package unnamed

import cybemex.project.emotion.EmotionSettingFragment
import cybemex.share.CursorDialog

/**
 * Cases 4 and 9 of ActionClickListener, moved aside: no caller constructs these kinds, and they need
 * members that exist nowhere in the program: the class cybemex.share.CursorDialog, and
 * EmotionSettingFragment.EmotionViewHolder.onViewClick (the holder's remove and add buttons run
 * their own inline clicks).
 */
object ActionClickListenerAside {
    fun case4(target: Any, kind: Int, view: View?) {
        when (kind) {
            4 -> {
                with(target as CursorDialog) {
                    CursorDialog.onViewClick(this, view)
                }
            }
        }
    }

    fun case9(target: Any, kind: Int, view: View?) {
        when (kind) {
            9 -> {
                with(target as EmotionSettingFragment.EmotionViewHolder) {
                    EmotionSettingFragment.EmotionViewHolder.onViewClick(this, view)
                }
            }
        }
    }
}
