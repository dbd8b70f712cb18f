/*
 * A frame that shows a single icon stretched to fill its bounds and opens the voice function box
 * when the icon is tapped. The icon comes from the view's icon XML attribute and falls back to
 * ico_function_box when that attribute is absent. Taps go through setOnClickListenerWithProtector
 * to FunctionBoxManager.showVoiceUnderWindow with the view's context.
 */
package cybemex.project.common.functionbox

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.R

import cybemex.project.common.utils.setOnClickListenerWithProtector

class VoiceFunctionBoxView : FrameLayout {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    var imageView: ImageView? = null

    /**
     * The shorter constructors chain down with DEFAULT_FLAG (0) as defStyleAttr, so no theme
     * default style is looked up.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, DEFAULT_FLAG)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.VoiceFunctionBoxView,
            defStyleAttr,
            DEFAULT_FLAG
        )

        // This is null when the icon attribute is unset, and that selects the built-in drawable
        // below.
        val image = ta.getDrawable(R.styleable.VoiceFunctionBoxView_icon)
        imageView = ImageView(this.context)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        imageView?.scaleType = ImageView.ScaleType.FIT_XY

        if (image != null) {
            imageView?.setImageDrawable(image)
        } else {
            imageView?.setImageResource(R.drawable.ico_function_box)
        }

        this.addView(imageView, params)

        imageView?.setOnClickListenerWithProtector {
            FunctionBoxManager.showVoiceUnderWindow(this.context)
        }

        // The TypedArray is recycled only after the drawable has been read from it; it must not be
        // touched after this call.
        ta.recycle()
    }
}
