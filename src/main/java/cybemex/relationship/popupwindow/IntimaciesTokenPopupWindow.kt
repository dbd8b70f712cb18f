/*
 * Builds a focusable popup 150dp wide from an inflated layout and exposes its option rows and
 * dividers as public fields for callers to wire up. All setup happens in init. The cancel row
 * dismisses the popup, isDissolutionOnly hides cancel and one divider and changes the two choice
 * labels, and isItemBackground picks one of two backgrounds.
 */
package cybemex.relationship.popupwindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garteria.view.ScreenUtils
import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.MessageUtils
import cybemex.relationship.R

class IntimaciesTokenPopupWindow(context: Context, isDissolutionOnly: Boolean, isItemBackground: Boolean) : SafePopWindow(context) {

    companion object {
        val DEFAULT_STATE: Int = 0
    }

    val cancelView: TextView?
    val chooseRelationshipView: TextView?
    val chooseToWearView: TextView?
    val chooseRelationshipDivider: View?
    val dissolutionView: TextView?
    val dissolutionDivider: View?
    val increaseDurationView: TextView?
    val increaseDurationDivider: View?

    init {
        // The layout is inflated with no parent, so the root's layout width is not applied, which
        // is why the width is set explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_intimacies_token, null, false)
        isFocusable = true
        // A transparent window background leaves only the layout's own background, chosen at the
        // end of init, visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ScreenUtils.dip2px(150f)
        // Each lookup returns null when the layout lacks that id, hence the nullable fields and
        // the safe calls.
        cancelView = contentView.findViewById(R.id.ltv_cancel)
        chooseRelationshipView = contentView.findViewById(R.id.ltv_choose_relationship)
        chooseToWearView = contentView.findViewById(R.id.ltv_choose_to_wear)
        chooseRelationshipDivider = contentView.findViewById(R.id.v_choose_relationship)
        dissolutionView = contentView.findViewById(R.id.ltv_dissolution)
        dissolutionDivider = contentView.findViewById(R.id.v_dissolution)
        increaseDurationView = contentView.findViewById(R.id.ltv_increase_duration)
        increaseDurationDivider = contentView.findViewById(R.id.v_increase_duration)

        // Only cancel gets a listener here. The other rows have no click handling in this class.
        cancelView?.setOnClickListener {
            dismiss()
        }

        // Both branches set the same two labels to different strings. The dissolution and duration
        // rows and their dividers keep whatever the layout defines.
        if (isDissolutionOnly) {
            cancelView?.visibility = View.GONE
            chooseRelationshipDivider?.visibility = View.GONE
            chooseToWearView?.text = MessageUtils.getString(R.string.str_dissolution_modify_space_background)
            chooseRelationshipView?.text = MessageUtils.getString(R.string.str_dissolution_of_relationship_intimacy)
        } else {
            chooseToWearView?.text = MessageUtils.getString(R.string.str_dissolution_choose_wear_token)
            chooseRelationshipView?.text = MessageUtils.getString(R.string.str_dissolution_choose_relationship_dress)
        }

        if (isItemBackground) {
            contentView.setBackgroundResource(R.drawable.ic_intimacies_itme_bg)
        } else {
            contentView.setBackgroundResource(com.R.drawable.actionsheet_single_normal_bg)
        }
    }

    override fun release() {

    }

}
