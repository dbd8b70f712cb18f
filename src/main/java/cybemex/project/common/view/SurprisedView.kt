/*
 * A floating banner that shows an activity image, a caption image and a countdown label, can be
 * dragged, and opens a web page when tapped. setSurprised is the entry point: it hides the view
 * and stores the data. If a listed room type matches the current room's type, it loads both images
 * and passes the three times to setTime. setTime picks one of three phases: counting down to the
 * run end, showing the "over" text until the show end, or hidden. The countdown splits the
 * remaining milliseconds into hour, minute and second fields, which the CountDownTimer decrements
 * each tick and setShowTime formats into tiem.
 */
package cybemex.project.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.R
import com.garteria.PLog
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.norvenex.transport.Constant
import com.mirezo.action.Keepable
import java.util.Date
import cybemex.project.MainApplication
import cybemex.project.common.model.SurprisedResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.web.TransWebViewActivity
import unnamed.CommonHelper
import unnamed.GeneralUtils

@SuppressLint("ClickableViewAccessibility")
class SurprisedView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), Keepable {
    private val TAG = SurprisedView::class.java.simpleName
    private var contentView: View
    private val albumBg: ImageView
    private val textBg: ImageView
    private val tvName: TextView

    /**
     * Scroll deltas of at most 1 pixel on both axes are ignored by onScroll.
     */
    private val moveSlop = 1

    /**
     * Scroll limits checked in onScroll; the screen-based values set in init are replaced on each
     * onLayout.
     */
    private var mLeft: Int
    private var mRight: Int
    private var mTop: Int
    private var mBottom: Int

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_surprised_view, this, false)
        albumBg = contentView.findViewById(R.id.iv_surprised)
        textBg = contentView.findViewById(R.id.iv_surprised_name)
        tvName = contentView.findViewById(R.id.tv_surprised_name)

        addView(contentView)

        val detector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
            // The gesture is claimed only when the raw touch point lies inside contentView's
            // visible screen rectangle; the parent is then told not to intercept, so it cannot
            // take the drag.
            override fun onDown(e: MotionEvent): Boolean {
                PLog.debug(TAG, "onDown,x=" + e.x + ",y=" + e.y + ",rawX=" + e.rawX + ",rawY=" + e.rawY)
                val rect = Rect()
                contentView.getGlobalVisibleRect(rect)
                PLog.debug(TAG, "rect:" + rect)
                val b = rect.contains(e.rawX.toInt(), e.rawY.toInt())
                parent.requestDisallowInterceptTouchEvent(b)
                return b
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                PLog.debug(TAG, "onScroll,dx=$distanceX,dy=$distanceY,scrollX=${scrollX},scrollY=${scrollY}")
                // A move is dropped when it would carry scrollX or scrollY past a limit; e.g. with
                // mLeft = 100 and scrollX = 95, distanceX = 10 gives 105 > 100, so nothing
                // scrolls, yet the event is still consumed.
                if ((distanceX > 0 && scrollX + distanceX > mLeft)
                        || (distanceX < 0 && scrollX + distanceX < mRight)
                        || (distanceY > 0 && scrollY + distanceY > mTop)
                        || (distanceY < 0 && scrollY + distanceY < mBottom)) {
                    return true
                }

                if (Math.abs(distanceX) > moveSlop || Math.abs(distanceY) > moveSlop) {
                    scrollBy(distanceX.toInt(), distanceY.toInt())
                }
                return true
            }

            // A single tap opens the web page built from activityRoomEnter.h5_url.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                CommonHelper.logWithPrefix("onSingleTapUp:", activityRoomEnter?.h5_url, TAG)
                toWeb()
                return true
            }
        })
        // Long press is disabled and no double-tap listener is set, so a held press does not
        // produce long-press callbacks and no double-tap callbacks are delivered.
        detector.setIsLongpressEnabled(false)
        detector.setOnDoubleTapListener(null)

        // The detector's return value decides whether this view consumes the touch stream, which
        // depends on onDown's hit test.
        this.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        mTop = ScreenUtils.screenHeight - 900
        mLeft = ScreenUtils.screenWidth - 160
        mRight = -20
        mBottom = -300
    }

    /**
     * Any earlier timer is cancelled first, so only one countdown updates the label at a time.
     */
    private fun countDownTimer(totalTime: Long) {
        if (timer != null) {
            timer?.cancel()
        }
        timer = object : CountDownTimer(totalTime + 1L, 1000L) {
            override fun onFinish() {
                thisTime = Date().time
                PLog.debug(TAG, "结束" + (thisShowEndTime - thisTime))
                // This is the same release, resume and delayed-hide sequence used in onTick and
                // setTime, so the "over" text stays until thisShowEndTime.
                safeHandler.release()
                safeHandler.resume()
                safeHandler.postDelaySafely({ hide() }, thisShowEndTime - thisTime)
                tiem = MessageUtils.getString(R.string.mini_game_sytarex_over)
                tvName.text = tiem
            }

            override fun onTick(millisUntilFinished: Long) {
                // Seconds are decremented first and then borrow from minutes and hours; e.g. 0 h 1
                // min 0 s becomes 0 h 0 min 59 s.
                if (endsecond > 0) {
                    endsecond--
                    setShowTime()
                } else if (endMinute > 0) {
                    endMinute--
                    endsecond = 59
                    setShowTime()
                } else if (endTime > 0) {
                    endTime--
                    endMinute = 59
                    endsecond = 59
                    setShowTime()
                } else {
                    PLog.debug(TAG, "结束" + (thisShowEndTime - thisTime))
                    thisTime = Date().time
                    safeHandler.release()
                    safeHandler.resume()
                    safeHandler.postDelaySafely({ hide() }, thisShowEndTime - thisTime)
                    tiem = MessageUtils.getString(R.string.mini_game_sytarex_over)
                }
                tvName.text = tiem
            }
        }.apply {
            start()
        }
    }

    private var endTime: Int = 0
    private var endMinute: Int = 0
    private var endsecond: Int = 0
    private var tiem: String = ""
    /**
     * Example: 3,725,000 ms gives endTime 1, endMinute 62 - 60 = 2 and endsecond 3725 - 120 - 3600
     * = 5.
     */
    private fun setMMTime(time: Long) {
        endTime = (time / 3600000).toInt()
        endMinute = (time / 60000).toInt() - endTime * 60
        endsecond = (time / 1000 - endMinute * 60 - endTime * 3600).toInt()
        setShowTime()
    }

    /**
     * Shows hours:minutes:seconds when hours are non-zero, minutes:seconds when only minutes are,
     * and otherwise seconds alone; values below 10 go through concatIntString with "0".
     */
    private fun setShowTime() {
        if (endTime != 0) {
            tiem = "${if (endTime < 10) GeneralUtils.concatIntString(endTime, "0") else endTime}:${if (endMinute < 10) GeneralUtils.concatIntString(endMinute, "0") else endMinute}:${if (endsecond < 10) GeneralUtils.concatIntString(endsecond, "0") else endsecond}"
        } else {
            if (endMinute != 0) {
                tiem = "${if (endMinute < 10) GeneralUtils.concatIntString(endMinute, "0") else endMinute}:${if (endsecond < 10) GeneralUtils.concatIntString(endsecond, "0") else endsecond}"
            } else {
                tiem = "${if (endsecond < 10) GeneralUtils.concatIntString(endsecond, "0") else endsecond}"
            }
        }
    }


    private var safeHandler = SafeCoroutineDispatcher()
    private fun setTime(startTime: Long, endTime: Long, showEndTime: Long) {
        val thisTime = Date().time
        // startTime + 1 <= now means the start lies strictly in the past. Example: start 1000, end
        // 5000, showEnd 8000. At now 3000 a 2000 ms countdown runs; at now 6000 the "over" text
        // shows and hide runs after 2000 ms; at now 9000 the view hides.
        if (startTime + 1 <= thisTime && thisTime < endTime) {
            this.thisTime = thisTime
            this.thisShowEndTime = showEndTime
            show()
            showTime(thisTime, endTime)
        } else if (startTime + 1 <= thisTime && thisTime < showEndTime) {
            show()
            timer?.cancel()
            timer = null
            tiem = MessageUtils.getString(R.string.mini_game_sytarex_over)
            tvName.text = tiem
            PLog.debug(TAG, "结束" + (thisShowEndTime - this@SurprisedView.thisTime))
            safeHandler.release()
            safeHandler.resume()
            safeHandler.postDelaySafely({ hide() }, showEndTime - thisTime)
        } else {
            hide()
        }
    }

    /**
     * The label is set at once from the freshly split fields, without waiting for the first tick.
     */
    private fun showTime(thisTime: Long, endTime: Long) {
        val time = endTime - thisTime
        setMMTime(time)
        countDownTimer(time)
        tvName.text = tiem
    }

    var activityRoomEnter: SurprisedResult.ActivityRoomEnter? = null

    private var timer: CountDownTimer? = null

    private var thisTime: Long = 0
    private var thisShowEndTime: Long = 0
    /**
     * Hiding first cancels any running countdown, and the view stays gone unless a room type
     * matches.
     */
    fun setSurprised(activityRoomEnter: SurprisedResult.ActivityRoomEnter?) {
        hide()
        this.activityRoomEnter = activityRoomEnter
        activityRoomEnter?.let {
            // Only data whose sv is at most 294 is considered.
            if (activityRoomEnter.sv <= "294".toInt()) {
                var roomTypes = activityRoomEnter.room_types
                roomTypes?.forEach {
                    // Exceptions from the room lookup or from converting the time strings are
                    // caught per room type, and iteration continues with the next entry.
                    try {
                        if (TextUtils.equals(it, MainApplication.getInstance().getRoomSocketEngine()?.getSocketEngine()?.roomInfo?.roomType)) {
                            show()
                            ImageLoader.loadImage(albumBg.context, activityRoomEnter.image, albumBg)
                            ImageLoader.loadImage(albumBg.context, activityRoomEnter.text_image, textBg)
                            setTime(activityRoomEnter.run_start_time.toLong(), activityRoomEnter.run_end_time.toLong(), activityRoomEnter.show_end_time.toLong())
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    private fun toWeb() {
        // The target is the request base URL followed directly by h5_url.
        TransWebViewActivity.start(context, Constant.getRequestUrl() + activityRoomEnter?.h5_url)
    }


    fun show() {
        this.visibility = View.VISIBLE
    }

    /**
     * Hiding also stops the countdown, so a hidden banner does not keep updating its label.
     */
    fun hide() {
        timer?.cancel()
        timer = null
        this.visibility = View.GONE
    }


    /**
     * Stops the countdown and leaves visibility unchanged.
     */
    fun destroy() {
        timer?.cancel()
        timer = null
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The stored bounds go to super, and then contentView's edges relative to this view become
        // the new scroll limits read by onScroll.
        super.onLayout(changed, mLeft, mTop + 800, mRight, mBottom)
        mTop = contentView.top - this.top
        mBottom = contentView.bottom - this.bottom
        mLeft = contentView.left - this.left
        mRight = contentView.right - this.right
    }
}
