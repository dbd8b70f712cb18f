/*
 * A FrameLayout that always answers false when asked whether it can scroll up; downward checks get
 * the normal FrameLayout answer.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AntiScrollFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    override fun canScrollVertically(direction: Int): Boolean {
        if (direction < 0) return false // 禁止向上滚动
        return super.canScrollVertically(direction)
    }
}
