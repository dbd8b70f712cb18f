package cybemex.project.guard.dialog

import android.content.Context
import cybemex.project.voice.dialog.TipsDialog
import cybemex.relationship.R

/**
 * The card of a special relation other than the cat guard: tells that its guardian value counts
 * for both sides.
 */
class GuardNormalDialogFragment(context: Context) : TipsDialog(context) {

    init {
        setTips(R.string.str_guardian_value_both_sides)
    }

    companion object {
        @JvmStatic
        fun findDialog(context: Context): GuardNormalDialogFragment {
            return GuardNormalDialogFragment(context)
        }
    }
}
