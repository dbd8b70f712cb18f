/*
 * Builds a focusable popup from layout_ait_message, 100 dp wide, and exposes its two text views to
 * callers.
 */
package cybemex.project.voice.popwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.hint.SafePopWindow

class AitMessagePopWindow(context: Context?) : SafePopWindow(context) {

    val chooseRelationshipView: TextView
    val cancelView: TextView

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_ait_message, null, false)
        isFocusable = true
        // Colour int 0x000000 has zero alpha, so this background is fully transparent.
        setBackgroundDrawable(ColorDrawable(0x000000))
        width = ScreenUtils.dpToPx(100f)
        chooseRelationshipView = contentView.findViewById(R.id.ltv_choose_relationship) as TextView
        cancelView = contentView.findViewById(R.id.ltv_cancel) as TextView
    }

    /**
     * Nothing is held beyond the views, so release does nothing.
     */
    override fun release() {
    }
}
