/*
 * Window-insets listener with two modes: 0 defers to applyModalWindowInsets, and any other mode
 * lets the view apply the insets, then passes them on with the top system inset set to zero.
 */
package unnamed

import android.view.View
import android.view.WindowInsets

import cybemex.project.common.bridge.modal.applyModalWindowInsets

class InsetsApplyListener(val mode: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = when (mode) {
        0 -> applyModalWindowInsets(v, insets)
        else -> {
            val modeInsets = v.onApplyWindowInsets(insets)
            modeInsets.replaceSystemWindowInsets(
                modeInsets.systemWindowInsetLeft,
                0,
                modeInsets.systemWindowInsetRight,
                modeInsets.systemWindowInsetBottom
            )
        }
    }
}
