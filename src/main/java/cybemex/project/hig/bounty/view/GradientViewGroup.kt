/*
 * A FrameLayout that paints three stacked rounded rectangles behind its children on every
 * dispatchDraw: a full-size solid layer, a layer inset by 1dp and a layer inset by 2dp, each with
 * a diagonal gradient. Since each layer covers the previous one except for its inset, the outer
 * two show as thin bands around the innermost fill. All three layers share one Paint, one RectF
 * and the same corner radius, with only the shader changed between draws.
 */
package cybemex.project.hig.bounty.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout
import com.R
import com.garteria.view.ScreenUtils
import unnamed.CommonHelper

class GradientViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : FrameLayout(context, attrs, defStyles) {
    private val paint = Paint()
    private var gradient: LinearGradient? = null
    private val rect = RectF()
    /**
     * Converted from 15dp once at construction and used for all three layers.
     */
    private val cornerRadius = ScreenUtils.dpToPx(15.0f).toFloat()

    init {
        paint.isAntiAlias = true
        // The view has not been measured during construction, so this logs a width of 0.
        CommonHelper.logDebugInt(measuredWidth, "measuredWidth = ", "GradientViewGroup")
    }

    /**
     * Each draw builds new gradients from the measured size, running from the top-left to the
     * bottom-right of each layer. Example: if 1dp were 3px, a 100x50 view would get layers
     * (0,0,100,50), (3,3,97,47) and (6,6,94,44), leaving 3px bands.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // The three rectangles below are painted first, so the children are drawn over them.
        // 第一层 黑色底
        gradient = LinearGradient(
            0f,
            0f,
            this.measuredWidth.toFloat(),
            this.measuredHeight.toFloat(),
            resources.getColor(R.color.color_000000),
            resources.getColor(R.color.color_000000),
            Shader.TileMode.CLAMP
        )
        rect.set(
            0f,
            0f,
            this.measuredWidth.toFloat(),
            this.measuredHeight.toFloat()
        )
        // The Paint is shared by all layers, so the shader must be replaced before each
        // drawRoundRect.
        paint.shader = gradient
        CommonHelper.logDebugInt(measuredWidth, "measuredWidth = ", "GradientViewGroup")

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        // 第二层 浅蓝到青色渐变
        gradient = LinearGradient(
            ScreenUtils.dpToPx(1.0f).toFloat(),
            ScreenUtils.dpToPx(1.0f).toFloat(),
            this.measuredWidth.toFloat() - ScreenUtils.dpToPx(1.0f).toFloat(),
            this.measuredHeight.toFloat() - ScreenUtils.dpToPx(1.0f).toFloat(),
            resources.getColor(R.color.color_D9F4FF),
            resources.getColor(R.color.color_53EFFF),
            Shader.TileMode.CLAMP
        )

        rect.set(
            ScreenUtils.dpToPx(1.0f).toFloat(),
            ScreenUtils.dpToPx(1.0f).toFloat(),
            this.measuredWidth.toFloat() - ScreenUtils.dpToPx(1.0f).toFloat(),
            this.measuredHeight.toFloat() - ScreenUtils.dpToPx(1.0f).toFloat()
        )
        paint.shader = gradient
        CommonHelper.logDebugInt(measuredWidth, "measuredWidth = ", "GradientViewGroup")

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // 第三层 天蓝到深篮渐变
        gradient = LinearGradient(
            ScreenUtils.dpToPx(2.0f).toFloat(),
            ScreenUtils.dpToPx(2.0f).toFloat(),
            this.measuredWidth.toFloat() - ScreenUtils.dpToPx(2.0f).toFloat(),
            this.measuredHeight.toFloat() - ScreenUtils.dpToPx(2.0f).toFloat(),
            resources.getColor(R.color.color_34C7FF),
            resources.getColor(R.color.color_256CF1),
            Shader.TileMode.CLAMP
        )

        // The inner layer reuses the same corner radius even though it is 2dp smaller on each
        // side.
        rect.set(
            ScreenUtils.dpToPx(2.0f).toFloat(),
            ScreenUtils.dpToPx(2.0f).toFloat(),
            this.measuredWidth.toFloat() - ScreenUtils.dpToPx(2.0f).toFloat(),
            this.measuredHeight.toFloat() - ScreenUtils.dpToPx(2.0f).toFloat()
        )
        paint.shader = gradient
        CommonHelper.logDebugInt(measuredWidth, "measuredWidth = ", "GradientViewGroup")

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        super.dispatchDraw(canvas)
    }
}
