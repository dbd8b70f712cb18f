/*
 * A small floating carousel of icons pinned at the bottom end of this full-size frame, with a row
 * of dots under a ViewPager2 marking the current item. Callers first call setDatas and the slide
 * setters, then init, which shows the view, builds the dots, pushes the repeat flag into the
 * adapter and starts a handler that advances one page per interval. The page callback keeps
 * curPage and dragging current for that timer and recolours the dots. Vertical drags on the card
 * move it up and down inside this view, and horizontal ones are left to the pager. Tapping an icon
 * opens the item's url in a web activity.
 */
package cybemex.project.voice.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.voice.model.MultiFuncData
import kotlin.math.abs

class MultiFuncSlideView : FrameLayout {

    /**
     * When set, auto also forces repeat on, so the timer never runs past the last page.
     */
    private var auto = false
    private var repeat = false
    /**
     * Delay between automatic page changes in milliseconds; it stays 0 until setAutoSlide(true,
     * ...) is called, and init starts no timer while it is 0.
     */
    private var interval = 0L
    private val mContainer = FrameLayout(context)
    private val mViewPager = ViewPager2(context)
    private val mIndexLayout = LinearLayout(context)

    /**
     * The adapter is given this same list, so setDatas changes what it shows once it is notified.
     */
    private val datas = mutableListOf<MultiFuncData>()
    private val indexPoints = mutableListOf<ImageView>()
    private lateinit var adapter: ViewPagerAdapter

    private var totalPages = 0
    /**
     * Adapter position, which in repeat mode grows past datas.size; it is reduced modulo
     * datas.size to pick a dot.
     */
    private var curPage = 0
    private var dragging = false

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent so a gesture is measured from one down
     * point.
     */
    private var downX = 0f
    private var downY = 0f

    companion object {
        private const val TAG = "MultiFuncSlideView"
        private const val DEFAULT_SWITCH_INTERVAL = 5000L

        private val DIP_1 = ScreenUtils.dip2px(1f)
        private val DIP_3 = ScreenUtils.dip2px(3f)
        private val DIP_8 = ScreenUtils.dip2px(8f)
        private val DIP_60 = ScreenUtils.dip2px(60f)
        /**
         * The card is 8dp taller than wide to leave room for the dot row under the pager; its end
         * margin is 1 + 3 + 8 = 12dp.
         */
        private val DIP_68 = DIP_60 + DIP_8
        private val DIP_12 = DIP_1 + DIP_3 + DIP_8
        private val DIP_120 = ScreenUtils.dip2px(120f)
    }

    private val mSwitchHandler = SafeHandler()
    /**
     * Each run advances the pager and reposts itself, which makes the timer repeat.
     */
    private val mSwitchRunnable = Runnable { setCurrentItem() }
    private val mOnPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    dragging = false
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    dragging = true
                }
            }
        }

        // Example: with 3 items, position 7 gives 7 % 3 = 1, so dot 1 turns white and the others
        // dim. With one item no dots exist, so the loop is skipped.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (datas.size > 1) {
                for (i in 0 until totalPages) {
                    if (i == position % datas.size) {
                        indexPoints[i].setImageResource(R.color.color_FFFFFF)
                    } else {
                        indexPoints[i].setImageResource(R.color.color_33FFFFFF)
                    }
                }
            }
            curPage = position
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        visibility = View.GONE

        run {
            // Only this 60x68dp card takes touches; the rest of the frame is empty space the card
            // can move through.
            val params = LayoutParams(DIP_60, DIP_68)
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.bottomMargin = DIP_120
            params.setMarginEnd(DIP_12)
            mContainer.layoutParams = params
            addView(mContainer)
        }

        run {
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Keeps the bottom 8dp of the card clear for the 8dp dot row placed there below.
            params.bottomMargin = DIP_8
            mViewPager.layoutParams = params
            mContainer.addView(mViewPager)
        }

        run {
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIP_8)
            params.gravity = Gravity.BOTTOM
            mIndexLayout.layoutParams = params
            mIndexLayout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            mIndexLayout.orientation = LinearLayout.HORIZONTAL
            mContainer.addView(mIndexLayout)
        }

        initViewPager2()
    }

    private fun initPoints() {
        // Old dots are cleared first so a second init does not add a duplicate row.
        indexPoints.clear()
        mIndexLayout.removeAllViews()
        mIndexLayout.visibility = View.VISIBLE

        for (i in 0 until totalPages) {
            val imageView = CircleImageView(context)
            if (i == curPage % datas.size) {
                imageView.setImageResource(R.color.color_FFFFFF)
            } else {
                imageView.setImageResource(R.color.color_33FFFFFF)
            }
            // Each dot is 3dp with 1dp on each side.
            val layoutParams = LinearLayout.LayoutParams(DIP_3, DIP_3)
            imageView.layoutParams = layoutParams
            layoutParams.marginStart = DIP_1
            layoutParams.marginEnd = DIP_1

            indexPoints.add(imageView)
            mIndexLayout.addView(indexPoints[i])
        }
    }

    private fun initViewPager2() {
        mViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        adapter = ViewPagerAdapter(context, datas)
        mViewPager.adapter = adapter
        mViewPager.registerOnPageChangeCallback(mOnPageChangeCallback)
    }

    fun setDatas(datas: MutableList<MultiFuncData>): MultiFuncSlideView {
        // An empty list is ignored and the old items stay; nothing shows until init runs.
        if (datas.size > 0) {
            this.datas.clear()
            this.datas.addAll(datas)
        }
        return this
    }

    fun setAutoSlide(auto: Boolean): MultiFuncSlideView {
        return setAutoSlide(auto, DEFAULT_SWITCH_INTERVAL)
    }

    /**
     * Turning auto off leaves the earlier repeat and interval values as they were.
     */
    fun setAutoSlide(auto: Boolean, interval: Long): MultiFuncSlideView {
        this.auto = auto
        if (auto) {
            this.repeat = true
            this.interval = interval
        }
        return this
    }

    fun setRepeatSlide(repeat: Boolean): MultiFuncSlideView {
        // Ignored while auto is on, since auto needs the endless page count.
        if (!auto) {
            this.repeat = repeat
        }
        return this
    }

    /**
     * While the user is dragging, the page stays put but the next tick is still posted, so the
     * timer keeps running.
     */
    fun setCurrentItem() {
        if (!dragging) {
            mViewPager.currentItem = ++curPage
        }
        mSwitchHandler.postDelaySafely(mSwitchRunnable, interval)
    }

    /**
     * Reads repeat at this moment into the adapter, so the slide setters must be called before it;
     * with no data the view stays hidden.
     */
    fun init() {
        if (datas.size > 0) {
            visibility = View.VISIBLE

            totalPages = datas.size
            if (datas.size > 1) {
                initPoints()
            } else {
                mIndexLayout.visibility = View.INVISIBLE
            }
            // Keeps every real item's page built next to the current one.
            mViewPager.offscreenPageLimit = datas.size

            adapter.repeat = repeat
            // Needed because the list was changed in place and the item count may have jumped to
            // Integer.MAX_VALUE.
            adapter.notifyDataSetChanged()

            if (auto && interval > 0) {
                mSwitchHandler.postDelaySafely(mSwitchRunnable, interval)
            }
        }
    }

    /**
     * Unregisters the page callback and releases the switch handler.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mViewPager.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        mSwitchHandler.release()
    }

    /**
     * A down event only records the start point and goes on to super, so children still see it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - downX
                    // Example: dy 30 and dx 15 gives 30 > 22.5, so the drag is taken as vertical
                    // and this view claims it; with dx 25, 30 > 37.5 is false, and the parent is
                    // told not to intercept so the pager keeps the swipe.
                    val intercept = abs(ev.y - downY) > abs(dx) * 1.5f
                    PLog.i(TAG, "onInterceptTouchEvent():intercept=$intercept")
                    parent.requestDisallowInterceptTouchEvent(!intercept)
                    return intercept
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    val outRect = Rect()
                    mContainer.getGlobalVisibleRect(outRect)
                    PLog.i(TAG, "onTouchEvent():rect=$outRect")
                    // The gesture is claimed only when the raw touch point falls inside the card's
                    // on-screen rectangle, so touches elsewhere in the frame pass to the views
                    // below.
                    return outRect.contains(event.rawX.toInt(), event.rawY.toInt())
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.y - downY
                    PLog.i(TAG, "onTouchEvent():dy=$dy")
                    // Example: with the card at y = 100 and dy = -150 the result is -50, which is
                    // clamped to 0; the lower bound keeps the card's bottom at the frame's bottom.
                    var y = mContainer.y + dy
                    if (y <= 0) {
                        y = 0f
                    } else if (y >= height - mContainer.height) {
                        y = height - mContainer.height.toFloat()
                    }
                    PLog.i(TAG, "onTouchEvent():newY=$y")
                    mContainer.y = y
                    // Resetting downY makes each move step relative to the previous event, not to
                    // the down point.
                    downY = event.y
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }


    class ViewPagerAdapter(
            val context: Context,
            var datas: MutableList<MultiFuncData>
    ) : RecyclerView.Adapter<ViewPagerViewHolder>() {
        var repeat = false

        override fun getItemCount(): Int {
            // Integer.MAX_VALUE items make the pager practically endless; positions are mapped
            // back to real items modulo the list size.
            if (repeat) {
                return Integer.MAX_VALUE
            } else {
                return datas.size
            }
        }

        override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
            // Example: with 3 items, position 5 binds item 5 % 3 = 2.
            val data = datas[position % datas.size]
            PicassoUtils.loadSimple(context, data.icon, holder.imageView)
            holder.imageView.setOnClickListenerWithProtector {
                onFuncItemClick(this, data)
            }
        }

        companion object {
            /** A slide opens its page. */
            @JvmStatic
            fun onFuncItemClick(adapter: ViewPagerAdapter, data: MultiFuncData) {
                TransWebViewActivity.start(adapter.context, data.url)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
            return ViewPagerViewHolder(LayoutInflater
                    .from(context)
                    .inflate(R.layout.layout_multi_func_slide_view_item, parent, false))
        }
    }

    class ViewPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The item layout must have a view with id image_view.
         */
        val imageView: ImageView = itemView.findViewById(R.id.image_view)
    }
}
