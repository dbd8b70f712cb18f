/*
 * Shows a long-press popup for a message, 100 dp wide and focusable with a transparent background.
 * It exposes the choose-relationship, cancel, withdraw and two relationship views as fields for
 * the caller to wire up. The enabled value is stored but not read here, and release does nothing.
 */
package cybemex.project.chat.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.hint.SafePopWindow

class MessagePopWindow(context: Context, val enabled: Boolean?) : SafePopWindow(context) {
    val chooseRelationText: TextView
    val cancelText: TextView
    val withdrawText: TextView
    val cancelRelationshipView: View
    val chooseRelationshipView: View

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_press_hold_message, null, false)
        // Focusable lets the popup take key events, such as back, while it is shown.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Converts 100 dp to pixels. For example, at density 3 the popup is 300 px wide.
        width = ScreenUtils.dip2px(100f)
        chooseRelationText = contentView.findViewById(R.id.ltv_choose_relationship)
        cancelText = contentView.findViewById(R.id.ltv_cancel)
        withdrawText = contentView.findViewById(R.id.ltv_withdraw)
        cancelRelationshipView = contentView.findViewById(R.id.v_cancel_relationship)
        chooseRelationshipView = contentView.findViewById(R.id.v_choose_relationship)
    }

    override fun release() {
    }
}
