/*
 * Paints a TextView's text with a vertical gradient from white to a given color.
 */
package cybemex.project.chat.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

object TypefaceUtils {
    fun applyGradientShader(tv: TextView, color2: Int) {
        val textSize = tv.paint.textSize
        // Stops are fractions of the text size: with textSize 40 the text is white down to y=24,
        // blends to color2 by y=32, and CLAMP keeps color2 beyond.
        val shader = LinearGradient(
            0f, 0f, 0f, textSize,                       // 垂直方向
            intArrayOf(Color.WHITE, color2),          // 白色到 color2 渐变
            floatArrayOf(0.6f, 0.8f),                   // 渐变位置
            Shader.TileMode.CLAMP                       // 超出范围保持边缘色
        )
        tv.paint.shader = shader
    }
}
