/*
 * A horizontal pill holding a spacer container, an icon and a small indicator image. expand and
 * collapse animate the spacer's width between 0 and 54 dp together with the view's alpha.
 * ObjectAnimator drives the "expandWidth" property through setExpandWidth, which resizes the
 * container's layout params. Both directions share one AnimatorSet.
 */
package cybemex.project.common.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import com.R
import com.garteria.PicassoUtils

class PointView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mLLContainer: LinearLayout = LinearLayout(context)
    private var mIvIcon: AppCompatImageView = AppCompatImageView(context)
    private var mIvPoint: AppCompatImageView = AppCompatImageView(context)

    private val mAnimatorSet: AnimatorSet = AnimatorSet()

    private var mIsExpanding: Boolean = false

    init {

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_point_view, null)

        mLLContainer.orientation = HORIZONTAL
        mLLContainer.gravity = Gravity.CENTER_VERTICAL
        // The container starts 54 dp wide, the same as the expanded end width, and 43 dp tall.
        addView(mLLContainer, LinearLayout.LayoutParams(dip2px(54f), dip2px(43f)))


        var layoutParams = LinearLayout.LayoutParams(dip2px(35f), dip2px(35f))
        addView(mIvIcon, layoutParams)
        layoutParams.leftMargin = dip2px(5f)

        layoutParams = LinearLayout.LayoutParams(dip2px(10f), ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(mIvPoint, layoutParams)
        layoutParams.leftMargin = dip2px(2f)
        layoutParams.rightMargin = dip2px(2f)
        mIvPoint.setImageResource(R.drawable.ic_to_hig)

    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 54 dp at
     * density 2.75 is 148.5, which becomes 149.
     */
    private fun dip2px(dpV: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpV * scale + 0.5f).toInt()
    }


    fun collapse() {
        // Returns early when the view is already gone. Otherwise visibility turns GONE before the
        // animation starts.
        if (visibility == View.GONE) {
            return
        }
        visibility = GONE
        mIsExpanding = false
        // The property name "expandWidth" resolves to setExpandWidth, so renaming either one
        // breaks the animation.
        val animator1 = ObjectAnimator.ofFloat(this, "expandWidth", dip2px(54f).toFloat(), 0f)
        val animator2 = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        mAnimatorSet.playTogether(animator1, animator2)
        mAnimatorSet.start()
    }

    fun expand() {
        visibility = VISIBLE
        mIsExpanding = true
        // The width animates from 0 up to 54 dp while alpha rises from 0 to 1.
        val animator1 = ObjectAnimator.ofFloat(this, "expandWidth", 0f, dip2px(54f).toFloat())
        val animator2 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        mAnimatorSet.playTogether(animator1, animator2)
        mAnimatorSet.start()
    }

    /**
     * A null or empty URL falls back to the built-in drawable instead of loading.
     */
    fun loadIcon(iconUrl: String?) {
        if (iconUrl != null && iconUrl.isNotEmpty()) {
            PicassoUtils.loadWithLoader(mIvIcon, iconUrl)
        } else {
            mIvIcon.setImageResource(R.drawable.ic_function_hig)
        }
    }

    /**
     * Runs on each animation frame. Reassigning the params makes the container take the new width
     * at the next layout.
     */
    fun setExpandWidth(width: Float) {
        val layoutParams = mLLContainer.layoutParams;
        layoutParams.width = width.toInt()
        mLLContainer.layoutParams = layoutParams
    }

}
