/*
 * A popup centred on a parent view counts down a speaker's turn and lets them end it early. The
 * constructor builds the content view and a CountDownTask over mDisplayTime milliseconds.
 * showPopWindow shows the window and starts that task, whose tick and finish callbacks are posted
 * through the room context to update the seconds label and the round progress bar. Tapping the
 * skip link, or letting the countdown finish, sends "end_speech" to the room and dismisses the
 * popup. Show and dismiss are serialized on showLock, and dismissal cancels and drops the task, so
 * each instance runs its countdown at most once.
 */
package cybemex.werewolf.popwindow

import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.mirezo.action.Destroyable
import com.calmelix.R

import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.view.RoundProgressBar
import cybemex.werewolf.WereWolfRoomContext

class WereWolfSpeechSkipPopWindow(
        private val mWereWolfRoomContext: WereWolfRoomContext,
        private val mPosition: Int,
        private val mDisplayTime: Long) : PopupWindow(mWereWolfRoomContext.getAndroidContext()), CountDownTaskManager.CountDownTaskListener, Destroyable {

    private val mSkip: TextView
    private val mCountDownProcess: RoundProgressBar
    private val mPositionView: TextView
    /**
     * Created once in init and set to null after it is cancelled; it is never recreated, so a
     * later show does not restart the countdown.
     */
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * Tracked separately from isShowing so that a second showPopWindow call is rejected even
     * before the window reports itself as showing. It is reset to false on every dismiss path,
     * including failures.
     */
    private var isPopupShowing = false
    private val showLock = Any()

    init {
        val contentView = LayoutInflater.from(mWereWolfRoomContext.getAndroidContext()).inflate(R.layout.layout_werewolf_countdown_popwindow, null)
        isFocusable = false
        isTouchable = true
        isOutsideTouchable = false
        mSkip = contentView.findViewById<TextView>(R.id.skip)
        mSkip.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mSkip.setOnClickListener { view -> onSkipClickHandler(this, view) }
        mCountDownProcess = contentView.findViewById<RoundProgressBar>(R.id.speech_progress)
        // The bar's max is the whole display time in milliseconds, the same unit as the remaining
        // time passed to onTick, so progress measures elapsed milliseconds.
        mCountDownProcess.max = mDisplayTime.toInt()
        mPositionView = contentView.findViewById<TextView>(R.id.position)
        setContentView(contentView)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable(mWereWolfRoomContext.getAndroidContext().resources))
        // The task lasts mDisplayTime ms and ticks every 1000/60 = 16 ms (integer division). The
        // third argument is mDisplayTime in whole seconds, so 15000 ms gives 15.
        mCountDownTask = CountDownTaskManager.CountDownTask(mDisplayTime, 1000L / 60, (mDisplayTime / 1000).toInt(), this)
    }

    /**
     * Dismisses the window if it is shown and cancels the countdown. Even if an exception is
     * thrown, isPopupShowing ends up false, so the popup can be shown again.
     */
    fun dismisPopWindow() {
        synchronized(showLock) {
            try {
                if (this.isShowing()) {
                    dismiss()
                }

                if (null != mCountDownTask) {
                    mCountDownTask!!.cancelTask()
                    mCountDownTask = null
                }
                isPopupShowing = false
            } catch (e: Exception) {
                isPopupShowing = false
            }
        }
    }


    override fun destroy() {
        dismisPopWindow()
        if (null != mCountDownTask) {
            mCountDownTask!!.cancelTask()
            mCountDownTask = null
        }
    }

    override fun onStart(duration: Int) {

    }

    override fun onTick(time: Long) {

    }

    /**
     * Hands the update to the room context's post instead of touching the views directly inside
     * the timer callback.
     */
    override fun onTick(duration: Int) {
        mWereWolfRoomContext.post { onTickHandler(this, duration) }
    }

    override fun onFinish() {
        mWereWolfRoomContext.post { onFinishHandler(this) }
    }

    /**
     * Does nothing if the popup is already shown, or if parent has no window token because it is
     * not attached to a window. Only a successful show starts the countdown.
     */
    fun showPopWindow(parent: View) {
        synchronized(showLock) {
            if (isPopupShowing || this.isShowing()) {
                return
            }

            if (parent.windowToken != null) {
                try {
                    this.showAtLocation(parent, Gravity.CENTER, 0, 0)
                    mCountDownTask?.startTask()
                    isPopupShowing = true
                } catch (e: Exception) {
                    isPopupShowing = false
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onSkipClickHandler(fx: WereWolfSpeechSkipPopWindow, view: View) {
            // Ends the speech on the room side first, then closes the popup and cancels the
            // countdown.
            fx.mWereWolfRoomContext.sendMessage("end_speech")
            fx.dismisPopWindow()
        }

        @JvmStatic
        private fun onTickHandler(fx: WereWolfSpeechSkipPopWindow, duration: Int) {
            // Shows the remaining milliseconds rounded to the nearest second: 4499 shows 4 and
            // 4500 shows 5.
            fx.mPositionView.text = ((duration + 500) / 1000).toString()
            // Progress is the elapsed time: with max 15000 and 12000 remaining, progress is 3000.
            // A remaining time above max would give a negative value, which is skipped.
            val i = fx.mCountDownProcess.max - duration
            if (i >= 0) {
                fx.mCountDownProcess.progress = i
            }
        }

        @JvmStatic
        fun onFinishHandler(fx: WereWolfSpeechSkipPopWindow) {
            // Acts only while the window is still showing, so a finish that arrives after the user
            // has already skipped does not send end_speech again.
            if (fx.isShowing()) {
                fx.dismisPopWindow()
                fx.mWereWolfRoomContext.sendMessage("end_speech")
            }
        }
    }
}
