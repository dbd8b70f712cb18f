/*
 * Horizontal drawer with a scrolling row of BoxAction icons and a toggle image that shows or hides
 * the row. mList is the data behind the adapter, and setNewData, addData, updateProgress and
 * notifyItemRemoved all change it, then refresh the adapter and width. For DrawerUnityAction items
 * with a future end time, binding shows a countdown label and starts a once-a-second tick. The
 * tick uses server time, shifted by local elapsed time since setServerTime. destroy cancels the
 * tick and clears the list and children.
 */
package cybemex.project.common.view

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.action.DrawerUnityAction
import cybemex.project.common.tool.WrapContentLinearLayoutManager

/**
 * 在线抽屉扩展View
 */
class DrawerView : LinearLayout {

    private var mRecyclerView: RecyclerView = RecyclerView(context)

    private var mImageView: AppCompatImageView = AppCompatImageView(context)

    private val mAnimatorSet = AnimatorSet()

    companion object {

        // These static helpers hold the click routing, and the constructor and prepareList call
        // them rather than acting inline.
        @JvmStatic
        fun createAdapter(drawerView: DrawerView): DrawerAdapter = drawerView.DrawerAdapter()

        /** The expand button starts the expand or collapse animation. */
        @JvmStatic
        fun onViewClick(drawerView: DrawerView, view: View?) {
            drawerView.startAnimation()
        }

        /** A tapped item runs its own action. */
        @JvmStatic
        fun dispatchItemClick(drawerView: DrawerView, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Reads the adapter's items at the tapped position, which match mList after
            // submitList.
            drawerView.mAdapter.items[position].performAction()
        }
    }

    private val mAdapter: DrawerAdapter by lazy { createAdapter(this) }

    private var mList = mutableListOf<BoxAction>()

    private var mOnExpandClickListener: OnExpandClickListener? = null

    /**
     * True means the row is shown. It starts true, so the first toggle tap collapses.
     */
    private var mIsExpanding = true

    /**
     * Server clock value from setServerTime, and zero means it has not been set.
     */
    private var mServerNow: Long = 0

    /**
     * Local clock value at the moment mServerNow was recorded.
     */
    private var mLocalAnchor: Long = 0

    /**
     * Guards against posting a second tick while one is already scheduled.
     */
    private var mCountdownRunning = false

    private val mCountdownHandler = Handler(Looper.getMainLooper())

    private val mCountdownRunnable = Runnable { tickCountdown() }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_expand_animation_view, null)
        // Both children are 43dp tall, and the row's width is changed later by setWidth.
        addView(mRecyclerView, LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(43f)))
        addView(mImageView, LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(43f)))
        mImageView.setImageResource(R.drawable.ic_expand)
        mImageView.setPadding(dip2px(10f), 0, dip2px(10f), 0)
        mImageView.setOnClickListener { onViewClick(this, it) }
        // Property initializers have already run at this point, so the lazy adapter is created
        // here and gets the empty mList.
        prepareList()
    }

    private fun startAnimation() {
        if (mIsExpanding) {
            collapse()
        } else {
            expand()
        }
    }

    private fun expand() {
        if (mRecyclerView.visibility == View.GONE) {
            mRecyclerView.visibility = View.VISIBLE
        }
        mIsExpanding = true
        // Notifies onExpand even when the row was already shown, and the data methods below call
        // this on every change while expanded.
        mOnExpandClickListener?.onExpand()
    }

    private fun collapse() {
        // Already collapsed does nothing, so onCollapse fires once per actual collapse.
        if (mIsExpanding) {
            if (mRecyclerView.visibility == View.VISIBLE) {
                mRecyclerView.visibility = View.GONE
            }
            mIsExpanding = false
            mOnExpandClickListener?.onCollapse()
        }
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds half up, for example 43dp at density 2.75 gives 118.25 + 0.5 = 118.75, truncated
        // to 118 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun prepareList() {
        val wrapContentLinearLayoutManager = WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView.layoutManager = wrapContentLinearLayoutManager
        mRecyclerView.adapter = mAdapter
        //取消Recycler item更新时的闪动动画
        mRecyclerView.itemAnimator = null
        mAdapter.submitList(mList)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            dispatchItemClick(this, adapter, view, position)
        }
    }

    fun setNewData(data: MutableList<BoxAction>) {
        // Keeps the caller's list as mList, so the caller's own later changes to it affect what
        // addData and updateProgress see.
        mList = data
        mAdapter.submitList(mList)
        setWidth()
    }

    private fun setExpandWidth(width: Int) {
        val layoutParams = mRecyclerView.layoutParams
        layoutParams.width = width
        mRecyclerView.layoutParams = layoutParams
    }

    fun updateProgress(type: String, progress: Int) {
        // Uses mList indexes as adapter positions, and every DrawerUnityAction whose unityName
        // equals type gets the same progress.
        mList.forEachIndexed { index, boxAction ->
            if (boxAction is DrawerUnityAction) {
                if (boxAction.unityName == type) {
                    mAdapter.updateProgress(index, progress)
                }
            }
        }
    }

    fun addData(boxAction: BoxAction) {
        // Changes mList and then only notifies the adapter, so the new item shows only while the
        // adapter holds this same list.
        mList.add(boxAction)
        mAdapter.notifyDataSetChanged()
        if (mIsExpanding) {
            expand()
        }
        setWidth()
    }

    fun addData(boxAction: BoxAction, index: Int) {
        mList.add(index, boxAction)
        mAdapter.notifyDataSetChanged()
        if (mIsExpanding) {
            expand()
        }
        setWidth()
    }

    fun notifyItemRemoved(position: Int) {
        // Removes through the adapter, not mList, and the item animator is null, so the change
        // shows without animation.
        mAdapter.removeAt(position)
        if (mIsExpanding) {
            expand()
        }
        setWidth()
    }

    fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
        if (mIsExpanding) {
            expand()
        }
    }

    fun setWidth() {
        // Beyond 5 items the row is capped at 240dp and scrolls, and at 5 or fewer it wraps its
        // content.
        if (mList.size > 5) {
            setExpandWidth(dip2px(240f))
        } else {
            setExpandWidth(LayoutParams.WRAP_CONTENT)
        }
    }

    fun setRVOnTouchListener(l: RecyclerView.OnScrollListener) {
        // Each call adds another listener, and earlier ones are never removed here.
        mRecyclerView.addOnScrollListener(l)
    }

    fun destroy() {
        // Removes listeners before cancelling, so no end callback runs during teardown.
        mAnimatorSet.removeAllListeners()
        mAnimatorSet.cancel()
        // Removes any pending tick before the list is cleared.
        stopCountdown()
        mList.clear()
        removeAllViews()
    }

    fun setOnExpandClickListener(onExpandClickListener: OnExpandClickListener) {
        mOnExpandClickListener = onExpandClickListener
    }

    fun setServerTime(serverTime: Long) {
        mServerNow = serverTime
        // Example: server 1_000_000 recorded at local 400_000 gives server time 1_003_000 when the
        // local clock reads 403_000.
        mLocalAnchor = System.currentTimeMillis()
    }

    private fun currentServerTime(): Long {
        if (mServerNow <= 0L) {
            return System.currentTimeMillis()
        }
        return mServerNow + (System.currentTimeMillis() - mLocalAnchor)
    }

    private fun startCountdown() {
        if (mCountdownRunning) return
        mCountdownRunning = true
        mCountdownHandler.postDelayed(mCountdownRunnable, 1000)
    }

    private fun stopCountdown() {
        mCountdownRunning = false
        mCountdownHandler.removeCallbacks(mCountdownRunnable)
    }

    internal fun tickCountdown() {
        // A tick that runs after stopCountdown does nothing.
        if (!mCountdownRunning) return
        var hasPending = false
        // Only rows on screen have a holder, so rows off screen are skipped here and get their
        // label when they are bound again.
        mList.forEachIndexed { position, boxAction ->
            if (boxAction is DrawerUnityAction) {
                val endTime = boxAction.unityTimestamp
                if (endTime > 0L) {
                    val diff = endTime - currentServerTime()
                    if (diff > 0L) {
                        // One item still counting down is enough to schedule the next tick one
                        // second later.
                        hasPending = true
                        val holder = mRecyclerView.findViewHolderForAdapterPosition(position) as? DrawerAdapter.DrawerViewHolder
                        holder?.time?.text = formatCountdown(diff)
                    } else {
                        val holder = mRecyclerView.findViewHolderForAdapterPosition(position) as? DrawerAdapter.DrawerViewHolder
                        // An expired end time hides the label, and once no item is pending the
                        // tick stops itself.
                        holder?.time?.visibility = View.GONE
                    }
                }
            }
        }
        if (hasPending) {
            mCountdownHandler.postDelayed(mCountdownRunnable, 1000)
        } else {
            stopCountdown()
        }
    }

    private fun bindCountdown(holder: DrawerAdapter.DrawerViewHolder, boxAction: BoxAction) {
        // Called on every bind, so a recycled holder always has its time label either refreshed or
        // hidden.
        if (boxAction is DrawerUnityAction) {
            val endTime = boxAction.unityTimestamp
            if (endTime > 0L) {
                val diff = endTime - currentServerTime()
                if (diff > 0L) {
                    holder.time.visibility = View.VISIBLE
                    holder.time.text = formatCountdown(diff)
                    // Safe to call on each bind, because the running flag stops a second tick from
                    // being posted.
                    startCountdown()
                    return
                }
            }
        }
        // Non-unity items, items with no end time and items whose time has passed all end up here.
        holder.time.visibility = View.GONE
    }

    private fun formatCountdown(diff: Long): String {
        val seconds = diff / 1000
        val context = this.context
        // Shows only the largest whole unit, rounded down: 7_260_000 ms is 7260 s and shows as 2
        // hours, 125_000 ms shows as 2 minutes, and 45_500 ms shows as 45 seconds.
        return if (seconds >= 3600) {
            context.getString(R.string.countdown_hour, (seconds / 3600).toString())
        } else if (seconds >= 60) {
            context.getString(R.string.countdown_minute, (seconds / 60).toString())
        } else {
            context.getString(R.string.countdown_second, seconds.toString())
        }
    }

    inner class DrawerAdapter : BaseQuickAdapter<BoxAction, DrawerAdapter.DrawerViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): DrawerViewHolder {
            val inflate = View.inflate(parent.context, R.layout.item_drawer, null)
            return DrawerViewHolder(inflate)
        }

        override fun onBindViewHolder(holder: DrawerViewHolder, position: Int, item: BoxAction?) {
            item?.let {
                bindCountdown(holder, it)
                val url = it.url
                // A non-empty url is loaded into the icon, and otherwise the item's own drawable
                // resource is used.
                if (!TextUtils.isEmpty(url)) {
                    PicassoUtils.loadWithLoader(holder.icon, url)
                } else {
                    holder.icon.setImageResource(it.icon)
                }
                // A partial progress from 1 to 99 shows the icon in grayscale with the progress
                // bar, while 0, 100 and any other value clear the filter and hide the bar.
                if (it.progress > 0 && it.progress < 100) {
                    val matrix = ColorMatrix()
                    matrix.setSaturation(0f)
                    val colorFilter = ColorMatrixColorFilter(matrix)
                    holder.icon.colorFilter = colorFilter
                    holder.progress.visibility = View.VISIBLE
                    holder.progress.progress = it.progress
                } else {
                    holder.icon.clearColorFilter()
                    holder.progress.visibility = View.GONE
                }
            }
        }

        /**
         * 更新进度
         */
        fun updateProgress(position: Int, progress: Int) {
            // Positions outside the current items are ignored.
            if (position >= 0 && position < items.size) {
                items[position].progress = progress
                // Rebinding the row applies the grayscale and progress bar rules in
                // onBindViewHolder.
                notifyItemChanged(position)
            }
        }

        inner class DrawerViewHolder(view: View) : QuickViewHolder(view) {
            val progress: RoundProgressBar
            val icon: ImageView
            val time: TextView

            init {
                progress = view.findViewById(R.id.progress)
                icon = view.findViewById(R.id.iv)
                time = view.findViewById(R.id.tv_time)
                // Progress values are therefore percentages out of 100.
                progress.max = 100
            }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnExpandClickListener {

        fun onExpand()

        fun onCollapse()
    }
}
