/*
 * A FrameLayout that keeps the width its parent offers and sets its height from a fixed 44:36
 * width-to-height ratio, then measures its children with both sides fixed as EXACTLY.
 */
package cybemex.project.hig.battle.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * des:指定长宽比例的Layout
 */
class RatioFrameLayout @JvmOverloads public constructor(context: Context) : FrameLayout(context, null, 0) {

    /**
     * 横向比例
     */
    private val ratioWidth: Float

    /**
     * 纵向比例
     */
    private val ratioHeight: Float

    init {
        this.ratioWidth = 44f
        this.ratioHeight = 36f
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height: Int
        if (ratioWidth > 0) {
            // Example: a width of 440 px gives 440 * 36 / 44 = 360 px, and toInt() drops any
            // fraction.
            height = (width * ratioHeight / ratioWidth).toInt()
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec)
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }
}
