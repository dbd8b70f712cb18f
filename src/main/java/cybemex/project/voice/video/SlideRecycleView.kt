/*
 * A RelativeLayout that holds an inflated landscape message panel, which the user can drag by
 * touching ivSurprisedBg. A GestureDetector handles those touches: onDown checks whether the raw
 * touch point is inside the content's on-screen rectangle and, if so, asks the parent not to
 * intercept. onScroll turns the finger offset into scrollBy steps that are clamped by mLeft,
 * mRight, mTop and mBottom, and onLayout recomputes these limits from the content's edges after
 * each layout. setisWhetherSlide(true) stops dragging and hides the drag visuals, and
 * setInitialize scrolls back to the origin.
 */
package cybemex.project.voice.video

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.mirezo.action.Keepable
import cybemex.project.voice.view.FlexibleRecycleView
import kotlin.math.abs

/**
 *  1.请求内部点使得父类RelativeLayout不拦截事件
 *  scrollBy,滑动过程中，只能获取到相对dx而不是绝对位置坐标
 */
class SlideRecycleView : RelativeLayout, Keepable {
    private val TAG = "SlideRecycleView"
    private var contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_slide_recycle_view, this, false)
    private val albumBg: ImageView = contentView.findViewById(R.id.iv_surprised)
    private val ivSurprisedBg : ImageView = contentView.findViewById(R.id.iv_surprised_namsss)
    private val ivDraggable: TextView = contentView.findViewById(R.id.iv_draggable)
    private var isWhetherSlide = false

    private val listMessageLandscape: FlexibleRecycleView = contentView.findViewById(R.id.list_message_landscape)
    private val tvNewMessageTipsLandscape: AppCompatTextView = contentView.findViewById(R.id.tv_new_message_tips_landscape)


    /**
     * The minimum per-event movement, in pixels, that onScroll needs before it moves anything.
     */
    private val moveSlop = 1
    /**
     * These are starting limits used only until the first layout replaces them.
     */
    private var mLeft = ScreenUtils.screenWidth - 160
    private var mRight = -20
    private var mTop = ScreenUtils.screenHeight - 900
    private var mBottom = -300

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView)
        val detector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                PLog.debug(TAG, "onDown,x=${e.x},y=${e.y},rawX=${e.rawX},rawY=${e.rawY}")
                val rect = Rect()
                contentView.getGlobalVisibleRect(rect)
                PLog.debug(TAG, "rect:$rect")
                //判断点击是否在内部点
                val isHit = rect.contains(e.rawX.toInt(), e.rawY.toInt())
                // While the finger is on the content, the parent is barred from stealing the
                // gesture; on a miss the parent may intercept as usual.
                parent.requestDisallowInterceptTouchEvent(isHit)
                return isHit
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                if (!isWhetherSlide) {
                    PLog.debug(TAG, "onScroll,dx=$distanceX,dy=$distanceY,scrollX=$scrollX,scrollY=$scrollY")
                    val tmpX = e2.x.toInt()
                    val tmpY = e2.y.toInt()
                    val moveX = e1?.x?.toInt()
                            ?: 0
                    val moveY = e1?.y?.toInt()
                            ?: 0
                    // The offset is negated because scrollBy moves the content the opposite way.
                    // For example, e1.x=100 and e2.x=130 give dx=-30, so the content follows the
                    // finger to the right.
                    var dx = -(tmpX - moveX)
                    var dy = -(tmpY - moveY)
                    // Each clamp shortens the step so the scroll stops exactly at its limit. For
                    // example, with scrollX=-10, dx=-30 and mRight=-20, the sum -40 is past the
                    // limit, so dx becomes -20-(-10)=-10.
                    if (dx > 0 && scrollX + dx > mLeft) {
                        dx = mLeft - scrollX
                    }
                    if (dx < 0 && scrollX + dx < mRight) {
                        dx = mRight - scrollX
                    }

                    if (dy > 0 && scrollY + dy > mTop) {
                        dy = mTop - scrollY
                    }
                    if (dy < 0 && scrollY + dy < mBottom) {
                        dy = mBottom - scrollY
                    }
                    // The slop test uses the detector's step distance, while the scroll uses the
                    // clamped offset from the down point.
                    if (abs(distanceX) > moveSlop || abs(distanceY) > moveSlop) {
                        scrollBy(dx, dy)
                    }
                }
                // The event is consumed even while sliding is frozen, so a frozen panel still
                // swallows the drag.
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
        })
        // With long press turned off, a finger held still does not end the stream of onScroll
        // calls.
        detector.setIsLongpressEnabled(false)
        detector.setOnDoubleTapListener(null)
        // The detector's result is returned, so a miss in onDown leaves the touch to the view's
        // own handling.
        ivSurprisedBg.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun destroy() {
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, mLeft, mTop + 800, mRight, mBottom)
        // After each layout, the limits become the content's edges measured against this view's
        // own edges, and onScroll clamps against them.
        mTop = contentView.top
        mBottom = contentView.bottom - bottom
        mLeft = contentView.left - left
        mRight = contentView.right - right
    }

    fun setInitialize() {
        // Scrolling by the negated current offsets returns the content to scroll position 0,0.
        scrollBy(-scrollX, -scrollY)
    }

    fun getAlbumBg(): ImageView? {
        return albumBg
    }

    //消息列表view
    fun getListMessageLandscape(): FlexibleRecycleView? {
        return listMessageLandscape
    }

    //新消息提示
    fun getTvNewMessageLandscape(): AppCompatTextView? {
        return tvNewMessageTipsLandscape
    }


    /**
     * true makes onScroll ignore drags and hides the album, drag handle and background; false
     * restores them and the message background.
     */
    fun setisWhetherSlide(isState: Boolean) {
        isWhetherSlide = isState
        if (isState) {
            albumBg.visibility = View.GONE
            ivSurprisedBg.visibility = View.GONE
            ivDraggable.visibility = View.GONE
            contentView.setBackgroundResource(R.color.color_00000000)
        } else {
            albumBg.visibility = View.VISIBLE
            ivSurprisedBg.visibility = View.VISIBLE
            ivDraggable.visibility = View.VISIBLE
            contentView.setBackgroundResource(R.drawable.drawable_video_message_bg)
        }
    }

}
