/*
 * Small extensions for UI code: exception-swallowing blocks, list reordering, click listeners
 * guarded by a ClickProtector time interceptor, activity relaunch, lenient float parsing and a
 * collapse animation.
 */
package cybemex.project.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.mirezo.ClickProtector
import com.mirezo.action.Action

/**
 * Prints any Throwable from block and drops the block's result, so callers always get Unit.
 */
inline fun <T, R> T.doWithTry(block: T.() -> R) {
    try {
        block()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

/**
 * toIndex applies after removal. Example: [a, b, c, d].moveItem(0, 2) removes a, then inserts it
 * at 2, giving [b, c, a, d].
 */
fun <T> MutableList<T>.moveItem(fromIndex: Int, toIndex: Int) {
    val from = removeAt(fromIndex)
    add(toIndex, from)
}

/**
 * Builds a fresh ClickProtector whose ClickTimeIntercept decides whether listener runs. It
 * replaces any earlier click listener on the view.
 */
inline fun View.setOnClickListenerWithProtector(listener: View.OnClickListener, duration: Long) {
    val protector = object : ClickProtector() {
        override fun onClickWithProtector(v: View) {
            listener.onClick(v)
        }
    }
    protector.addIntercept(ClickProtector.ClickTimeIntercept(duration))
    this.setOnClickListener(protector)
}

inline fun View.setOnClickListenerWithProtector(listener: View.OnClickListener) {
    val protector = object : ClickProtector() {
        override fun onClickWithProtector(v: View) {
            listener.onClick(v)
        }
    }
    protector.addIntercept(ClickProtector.ClickTimeIntercept(500))
    this.setOnClickListener(protector)
}

/**
 * crossinline is required because listener is called inside an object expression rather than
 * directly in this inline body.
 */
inline fun View.setOnClickListenerWithProtector(crossinline listener: () -> Unit, duration: Long) {
    val protector = object : ClickProtector() {
        override fun onClickWithProtector(v: View) {
            listener()
        }
    }
    protector.addIntercept(ClickProtector.ClickTimeIntercept(duration))
    this.setOnClickListener(protector)
}

inline fun View.setOnClickListenerWithProtector(crossinline listener: () -> Unit) {
    val protector = object : ClickProtector() {
        override fun onClickWithProtector(v: View) {
            listener()
        }
    }
    protector.addIntercept(ClickProtector.ClickTimeIntercept(500))
    this.setOnClickListener(protector)

}

/**
 * Only the receiver's class is used; context starts a new instance of that activity class.
 */
fun Activity.start(context: Context) {
    context.startActivity(Intent(context, this::class.java))
}

/**
 * Only an empty string maps to 0. "1.5" gives 1.5, while "abc" or " " throw NumberFormatException.
 */
fun String.toSafeFloat(): Float {
    return if (TextUtils.isEmpty(this)) {
        0F
    } else {
        this.toFloat()
    }
}

/**
 * An already gone view returns at once, and finish is never called.
 */
fun View.collapseToPoint(targetX: Float, targetY: Float, duration: Long = 300, finish: Action<Boolean>?) {
    if (visibility == View.GONE) return
    val orgX: Float = x
    val orgY: Float = y
    val orgScaleX = scaleX
    val orgScaleY = scaleY
    val orgAlpha = alpha
    // Moves the view's center, not its corner, onto the target. For example, x 100, width 40 and
    // targetX 200 give center 120 and offset 80.
    val offsetX = targetX - (x + width / 2F)
    val offsetY = targetY - (y + height / 2F)
    animate().xBy(offsetX)
            .yBy(offsetY)
            .scaleX(0.1F)
            .scaleY(0.1F)
            .alpha(0F)
            .setDuration(duration)
            .setInterpolator(FastOutSlowInInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Hides the view first, then restores position, scale and alpha, so a later
                    // VISIBLE shows it unchanged.
                    visibility = View.GONE
                    //restore
                    x = orgX
                    y = orgY
                    scaleX = orgScaleX
                    scaleY = orgScaleY
                    alpha = orgAlpha
                    finish?.func(true)
                }
            })
            .start()
}
