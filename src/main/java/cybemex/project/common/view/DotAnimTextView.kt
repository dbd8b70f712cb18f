/*
 * Shows a looping dots animation in a text view: every 500 ms the text moves from empty to one,
 * two and three dots, then back to empty. Attaching starts the loop and detaching stops it through
 * SafeHandler.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import cybemex.project.common.utils.SafeHandler

class DotAnimTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) :
            this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    val DOT_COUNT = 3
    val ANIM_DUR = 500L

    val mSafeHandler = SafeHandler()

    /**
     * Reposts itself after each step, so the loop has no end of its own and only ends through the
     * handler's release in stop.
     */
    private val mAnim = object : Runnable {
        override fun run() {
            // Text shorter than DOT_COUNT gains one dot, and at three dots it becomes empty again.
            text = if (text.length < DOT_COUNT) {
                (text as String) + "."
            } else {
                ""
            }
            mSafeHandler.postDelaySafely(this, ANIM_DUR)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    /**
     * Runs on every attach, so any text already on the view is replaced before the first dot
     * appears 500 ms later.
     */
    fun start() {
        mSafeHandler.resume()
        text = ""
        mSafeHandler.postDelaySafely(mAnim, ANIM_DUR)
    }

    fun stop() {
        mSafeHandler.release()
    }


    companion object {
        private const val TAG = "ThreeDotAnimTextView"
    }
}
