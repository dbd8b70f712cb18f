/*
 * Builds the function box button in code as a full-size image with a small red dot pinned to the
 * top end corner. The dot starts hidden. Tapping the image opens the function menu through
 * FunctionBoxManager. redPointView is public, so other code can show or hide the dot.
 */
package cybemex.project.common.functionbox

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R

import cybemex.project.common.floatwindow.util.DensityUtil
import cybemex.project.common.utils.setOnClickListenerWithProtector

class FMFunctionBoxView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    val redPointView: TextView

    init {
        var frameBack = ImageView(context)
        var frontParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frameBack.scaleType = ImageView.ScaleType.FIT_XY
        frameBack.setImageResource(R.drawable.ico_function_box)

        redPointView = TextView(context)
        // The dot is an 8dp square, converted to pixels for the current screen density.
        var red = FrameLayout.LayoutParams(DensityUtil.dip2px(context, 8.0F), DensityUtil.dip2px(context, 8.0F))
        red.gravity = Gravity.END or Gravity.TOP
        // The image is added first so that the dot draws on top of it.
        addView(frameBack, frontParam)
        addView(redPointView, red)
        redPointView.visibility = View.GONE

        // The tap goes through the protected click helper rather than a plain listener, and it
        // asks for the menu with argument 0.
        frameBack.setOnClickListenerWithProtector {
            FunctionBoxManager.showFunctionMenu(0)
        }

    }
}
