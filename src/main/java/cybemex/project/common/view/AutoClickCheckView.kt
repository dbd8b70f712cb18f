/*
 * Detects touch events arriving at a fast rate over this layout's children and reports them once
 * per packet through ApiManager. onInterceptTouchEvent counts events, updateInfo starts a new
 * counting window, and report runs past 50 events and again on detach.
 */
package cybemex.project.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import com.nornedex.GlobalUserState

import cybemex.project.common.manager.ApiManager

class AutoClickCheckView : FrameLayout {

    private var mClickTotalCount: Int = 0
    private var mRoomId: String = ""
    private var mPacketId: String = ""
    private var mStartTime: Long = System.currentTimeMillis()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        report()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Counts every MotionEvent seen here, not whole taps, and always lets it through
        // unchanged.
        mClickTotalCount++
        if (mClickTotalCount > 50) {
            report()
        }
        return super.onInterceptTouchEvent(event)
    }

    fun updateInfo(roomId: String, packetId: String) {
        mRoomId = roomId
        mPacketId = packetId
        mStartTime = System.currentTimeMillis()
        mClickTotalCount = 0
    }

    fun report() {
        val currentTime = System.currentTimeMillis() - mStartTime
        // Events per second since updateInfo or creation, for example 60 events over 10000 ms
        // gives 60 / 10.0 = 6.0, which passes the check below.
        var currentAverage = mClickTotalCount.toDouble() / (currentTime.toDouble() / 1000.toDouble())
        if (currentAverage > 5 && !TextUtils.isEmpty(mPacketId)) {
            ApiManager.reportPacket(mRoomId, GlobalUserState.getGlobalState().userId, currentTime, mClickTotalCount, mPacketId)
            // Reporting for this packet stays off until updateInfo sets a new id.
            mPacketId = ""
        }
    }

}
