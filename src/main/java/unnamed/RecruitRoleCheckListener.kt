/*
 * Makes a group of four role check boxes act as a single choice and sets the comment field hint to
 * match the checked role. Checking a box by hand looks up a hint from its label and clears the
 * other boxes. Unchecking a box by hand, when no box is left checked, restores the default hint.
 */
package unnamed

import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.R
import cybemex.project.notice.dialog.SignUpRecruitDialogFragment

class RecruitRoleCheckListener(private val fragment: SignUpRecruitDialogFragment, private val checkBox: AppCompatCheckBox) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only changes made by the user's touch get through. The isChecked writes below run this
        // listener again without a press, so this check stops it from looping.
        if (button.isPressed) {
            if (isChecked) {
                val text = checkBox.text
                // The first label that matches picks the hint. A label that matches none of the
                // three gets the host text.
                when (true) {
                    TextUtils.equals(text, fragment.getString(R.string.sponsor)) -> {
                        fragment.commentEt.hint = fragment.getString(R.string.sponsor_copywriting)
                    }
                    TextUtils.equals(text, fragment.getString(R.string.partner)) -> {
                        fragment.commentEt.hint = fragment.getString(R.string.partner_copywriting)
                    }
                    TextUtils.equals(text, fragment.getString(R.string.grapher)) -> {
                        fragment.commentEt.hint = fragment.getString(R.string.grapher_copywriting)
                    }
                    else -> {
                        fragment.commentEt.hint = fragment.getString(R.string.host_copywriting)
                    }
                }
                // All four boxes are cleared and this box is set again, so exactly one box stays
                // checked even when checkBox is one of the four.
                fragment.leftCb.isChecked = false
                fragment.rightCb.isChecked = false
                fragment.rightCb2.isChecked = false
                fragment.rightCb3.isChecked = false
                checkBox.isChecked = true
            } else {
                // The hint goes back to the input limit text only when all four boxes are
                // unchecked.
                if (!fragment.leftCb.isChecked && !fragment.rightCb.isChecked && !fragment.rightCb2.isChecked && !fragment.rightCb3.isChecked) {
                    fragment.commentEt.hint = fragment.getString(R.string.input_limit_30)
                }
            }
        }
    }
}
