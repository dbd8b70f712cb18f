/*
 * Turns touches on an image view into either a drag or a click. A press records the raw screen
 * position and stops the parent from intercepting the gesture. Moves become a drag once either
 * axis exceeds the threshold, and the view's translation then follows the finger, kept inside the
 * parent's bounds. A release with no drag calls performClick, and release or cancel gives
 * interception back to the parent.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.abs

/**
 * 可拖动的ImageView组件
 */
class DraggableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * These hold the raw screen coordinates of the last reference point. They change only while
     * dragging, so until the threshold is crossed each delta is measured from the press point.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false
    /**
     * For example, moving 8 px on both axes still counts as a click, while 11 px on x starts a
     * drag.
     */
    private val clickThreshold = 10f

    init {
        isClickable=true
        isFocusable=true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 注意：这里parent可能为null，因此需要先进行判空处理
        val parent = parent as? ViewGroup ?: return super.onTouchEvent(event)

        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时记录初始位置
                lastX = event.rawX
                lastY = event.rawY
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(true) // 确保父布局不拦截事件
                true // 事件已处理
            }

            MotionEvent.ACTION_MOVE -> {
                // 移动时计算位移量并更新位置
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY

                // 判断是否为拖动（位移超过阈值）
                if (!isDragging && (abs(dx) > clickThreshold || abs(dy) > clickThreshold)) {
                    isDragging = true
                }

                // 如果是拖动，更新位置
                if (isDragging) {
                    val newX = x + dx
                    val newY = y + dy

                    // 简单的边界检查（根据父布局）
                    val maxX = parent.width.toFloat() - width
                    val maxY = parent.height.toFloat() - height

                    x = newX.coerceAtMost(maxX).coerceAtLeast(0f)
                    y = newY.coerceAtMost(maxY).coerceAtLeast(0f)

                    // Resetting the reference here makes each later delta incremental instead of
                    // cumulative from the press.
                    lastX = event.rawX
                    lastY = event.rawY
                    true
                } else {
                    true
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false) // 释放拦截权限

                // 如果没有发生拖动，触发点击事件
                if (!isDragging && event.action == MotionEvent.ACTION_UP) {
                    performClick()
                }
                true
            }

            else -> super.onTouchEvent(event)
        }
    }

    // 处理点击事件时必须调用此方法（无障碍功能需要）
    override fun performClick(): Boolean {
        // This returns true whatever the superclass returned.
        super.performClick()
        return true
    }
}
