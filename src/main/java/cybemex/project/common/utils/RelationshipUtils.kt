/*
 * Builds rounded GradientDrawable backgrounds with a 1dp border from color strings and sets them
 * on views. Each call creates a new drawable.
 */
package cybemex.project.common.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.garteria.PLog
import com.garteria.view.ScreenUtils

class RelationshipUtils {
    companion object {
        fun setBackground(view: View, bgColors: List<String>?) {
            // The defaults are kept unless bgColors has at least two entries, and only the first
            // two are read. If the second one fails to parse, the first override stays, mixing one
            // given color with one default.
            val colors = intArrayOf(Color.parseColor("#FFDCEE"), Color.parseColor("#FCB9FF"))
            bgColors?.apply {
                try {
                    if (bgColors.size > 1) {
                        for (i in 0..1) {
                            colors[i] = Color.parseColor(bgColors[i])
                        }
                    }
                } catch (e: Exception) {
                    PLog.debug("setBackground", e.toString())
                }
            }

            // Radius in pixels from 20dp, rounded by the +0.5: density 3 gives 60.5. The eight
            // values are the x and y radii of the four corners.
            val radius: Float = ScreenUtils.density * 20f + 0.5f
            val bgRadius = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            gd.gradientType = GradientDrawable.LINEAR_GRADIENT
            gd.setColors(colors)
            gd.cornerRadii = bgRadius
            // -0x1 is 0xFFFFFFFF, opaque white.
            gd.setStroke(ScreenUtils.dpToPx(1f), -0x1)
            view.background = gd
        }

        fun setSemitransparentBackground(view: View, bgColors: String?) {
            val radius: Float = ScreenUtils.density * 20f + 0.5f

            val bgRadius = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val gd = GradientDrawable()//创建drawable
            // GradientDrawable ignores cornerRadii for an OVAL. The 0.26 alpha below dims the
            // whole view, children included.
            gd.shape = GradientDrawable.OVAL
            gd.setColor(Color.parseColor(bgColors))
            gd.cornerRadii = bgRadius
            gd.setStroke(ScreenUtils.dpToPx(1f), -0x1)
            view.background = gd
            view.alpha = 0.26f
        }

        /**
         * Same rounded rectangle and border as above, with a single fill color and no alpha
         * change.
         */
        fun setTitleBackground(view: TextView, bgColors: String?) {
            val radius: Float = ScreenUtils.density * 20f + 0.5f

            val bgRadius = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val gd = GradientDrawable()//创建drawable
            gd.shape = GradientDrawable.RECTANGLE
            gd.setColor(Color.parseColor(bgColors))
            gd.cornerRadii = bgRadius
            gd.setStroke(ScreenUtils.dpToPx(1f), -0x1)
            view.background = gd
        }
    }
}
