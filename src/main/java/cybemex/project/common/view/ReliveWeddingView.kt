/*
 * Shows a floating badge with the current popularity sum and an award image, chosen from the
 * rewedding config tasks of the room's combo. The inflated content is dragged by scrolling this
 * layout through a GestureDetector, within bounds that onLayout recalculates. A single tap invokes
 * the callback. setSurprised can be called again to refresh the badge, and it reloads the config
 * if it was not available at construction.
 */
package cybemex.project.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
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
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.mirezo.action.Keepable

import kotlin.math.abs

import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.ReweddingRoomInfo

@SuppressLint("ClickableViewAccessibility")
class ReliveWeddingView(context: Context?, val reweddingInfo: ReweddingRoomInfo?, attrs: AttributeSet?, var viewcallback: () -> Unit) : RelativeLayout(context, attrs), Keepable {

    private val TAG = "ReliveWeddingView"
    /**
     * The view is inflated without attaching, and init adds it only after setSurprised has filled
     * in its views.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_relive_wedding_view, this, false)
    private val textBg: ImageView = contentView.findViewById(R.id.iv_relive_wedding_name)
    private val tvName: TextView = contentView.findViewById(R.id.tv_relive_wedding_name)
    private val moveSlop = 1
    /**
     * These are initial scroll limits taken from the screen size, for example mLeft 920 on a
     * 1080-wide screen. onLayout replaces them.
     */
    private var mLeft: Int = ScreenUtils.screenWidth - 160
    private var mRight: Int = -20
    private var mTop: Int = ScreenUtils.screenHeight - 900
    private var mBottom: Int = -300

    private var mConfig: ReweddingConfig? = null
    private var combo: ReweddingConfig.ReweddingConfigCombo? = null
    private var taskList: List<ReweddingConfig.ReweddingTask>? = null

    init {
        mConfig = ReweddingConfigManager.getReweddingConfig()
        combo = mConfig?.config?.combo?.get(reweddingInfo?.combo_id)
        taskList = combo?.task_list
        setSurprised(reweddingInfo)
        addView(contentView)

        val gestureDetector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {

            override fun onDown(e: MotionEvent): Boolean {
                PLog.d(TAG, "onDown,x=${e.getX()},y=${e.getY()},rawX=${e.getRawX()},rawY=${e.getRawY()}")
                val rect = Rect()
                contentView.getGlobalVisibleRect(rect)
                PLog.d(TAG, "rect:" + rect)
                // Only a press inside the content's visible on-screen rect is claimed. Returning
                // false makes the touch listener report the down as unhandled.
                return if (rect.contains(e.getRawX().toInt(), e.getRawY().toInt())) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    true
                } else {
                    parent.requestDisallowInterceptTouchEvent(false);
                    false
                }
            }

            override fun onScroll(event: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                PLog.d(TAG, "onScroll,dx=${distanceX},dy=${distanceY},scrollX=${scrollX},scrollY=${scrollY}")

                // GestureDetector gives distance as the previous position minus the current one,
                // matching scrollBy's sign. A step that would cross a bound is dropped whole: with
                // scrollX 900, distanceX 30 and mLeft 920, the result 930 exceeds 920, so nothing
                // moves.
                if (distanceX > 0 && scrollX + distanceX > mLeft
                        || distanceX < 0 && scrollX + distanceX < mRight
                        || distanceY > 0 && scrollY + distanceY > mTop
                        || distanceY < 0 && scrollY + distanceY < mBottom
                ) {
                    return true
                }

                // Steps of 1 px or less are ignored, and toInt truncates fractions.
                if (abs(distanceX) > moveSlop || abs(distanceY) > moveSlop) {
                    scrollBy(distanceX.toInt(), distanceY.toInt())
                }
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                toWeb()
                return true
            }

        })
        // Long press is disabled and the double-tap listener removed, leaving only scrolling and
        // single taps.
        gestureDetector.setIsLongpressEnabled(false)
        gestureDetector.setOnDoubleTapListener(null)
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    private fun toWeb() {
        viewcallback.invoke()
    }

    fun destroy() {

    }

    fun hide() {
        this.visibility = View.GONE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, this.mLeft, this.mTop + 800, this.mRight, this.mBottom)
        // 以内容视图相对本视图的偏移更新滚动边界
        mTop = contentView.top - this.top
        // For example, a content bottom of 500 and a view bottom of 600 give a mBottom of -100.
        mBottom = contentView.bottom - this.bottom
        mLeft = contentView.left - this.left
        mRight = contentView.right - this.right
    }

    fun setSurprised(info: ReweddingRoomInfo?) {
        // With no tasks and no config, the badge shows "0" and the packet image. With no tasks but
        // a config now present, the lookup is repeated, again keyed by the constructor's
        // reweddingInfo rather than info.
        if (taskList == null && ReweddingConfigManager.getReweddingConfig() == null) {
            tvName.text = "0"
            textBg.setImageResource(R.drawable.ic_rewedding_packet)
        } else if (taskList == null && ReweddingConfigManager.getReweddingConfig() != null) {
            mConfig = ReweddingConfigManager.getReweddingConfig()
            combo = mConfig?.config?.combo?.get(reweddingInfo?.combo_id)
            taskList = combo?.task_list
        }
        if (taskList != null) {
            // The first task whose condition exceeds the current sum is shown. For example,
            // conditions 100 and 500 with a sum of 250 select the second task.
            for (task in taskList!!) {
                if ((info?.now_popular?.popular_sum_add ?: 0L) < task.condition) {
                    tvName.text = (info?.now_popular?.popular_sum_add ?: 0L).toString()
                    // An award key of "grab" uses the bundled packet drawable, and any other key
                    // loads the award url.
                    if (TextUtils.equals(task.awards?.key, "grab")) {
                        textBg.setImageResource(R.drawable.ic_rewedding_packet)
                    } else {
                        PicassoUtils.loadWithLoader(textBg, task.awards?.url)
                    }
                    return
                }
            }
            // When the sum reaches every condition, the last task's award is shown. An empty list
            // leaves the views unchanged.
            if (taskList?.isNotEmpty() == true) {
                val task = taskList?.last()
                if (task != null) {
                    tvName.text = (info?.now_popular?.popular_sum_add ?: 0L).toString()
                    if (TextUtils.equals(task.awards?.key, "grab")) {
                        textBg.setImageResource(R.drawable.ic_rewedding_packet)
                    } else {
                        PicassoUtils.loadWithLoader(textBg, task.awards?.url)
                    }
                }
            }

        }

    }


    fun show() {
        this.visibility = View.VISIBLE
    }
}
