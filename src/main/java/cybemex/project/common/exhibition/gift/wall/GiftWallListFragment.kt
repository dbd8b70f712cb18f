/*
 * Shows a user's gift items in a three-column grid and, when preloadVisible is set, asks
 * ApiManager for data on the gift types currently on screen. setData sorts the list and stores it
 * both in fields and in the adapter, so data given before initView still reaches the adapter built
 * there. Taps on empty grid space post GiftEvent.GiftWallEmptyItemClick on the default EventBus,
 * and with preloadVisible every stop of scrolling calls fetchVisibleItems.
 */
package cybemex.project.common.exhibition.gift.wall

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallAdapter
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager

import org.greenrobot.eventbus.EventBus

import unnamed.MultiActionRunnable3
import unnamed.MultiEventCallback

class GiftWallListFragment(val preloadVisible: Boolean = false) : BaseFragment() {
    private var items: List<UserInfoResult.GiftItem>? = null
    private var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: GiftWallAdapter? = null
    private var userId: String = ""


    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_gift_wall_list
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.rv_lists)
        // Built from whatever setData has stored so far; before any setData call that is a null
        // list and the initial userId.
        adapter = GiftWallAdapter(items, userId)
        recyclerView?.layoutManager = WrapContentGridLayoutManager(activity, 3)
        // With no item animator, the notifyDataSetChanged in setData redraws cells without change
        // animations.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    // A tap counts as empty only when no child view lies under the touch point,
                    // such as the space below the last row.
                    return if (recyclerView?.findChildViewUnder(e.x, e.y) == null) {
                        EventBus.getDefault().post(GiftEvent.GiftWallEmptyItemClick())
                        true
                    } else {
                        false
                    }
                }
            })

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // The detector only observes events; returning false leaves scrolling and item
                // clicks to the RecyclerView.
                gestureDetector.onTouchEvent(e)
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

        })
        if (preloadVisible) {
            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            fetchVisibleItems()
                        }
                    }
                }
            })
            // Runs once right away, so items visible before any scroll are also requested.
            fetchVisibleItems()
        }
    }


    fun fetchVisibleItems() {
        val layoutManager = recyclerView?.layoutManager as WrapContentGridLayoutManager
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        PLog.logInfo("BaseFragment", "fetchDataForVisibleItems" +
                " firstVisiblePos:$firstVisiblePos lastVisiblePos:$lastVisiblePos"
        )
        // NO_POSITION at either end means no item is laid out yet, and then no request is made in
        // this call.
        if (firstVisiblePos != RecyclerView.NO_POSITION && lastVisiblePos != RecyclerView.NO_POSITION) {
            val giftTypes = mutableSetOf<String>()
            if (firstVisiblePos <= lastVisiblePos) {
                // An index beyond the adapter's list throws and ends the loop, keeping the types
                // already collected.
                try {
                    for (i in firstVisiblePos..lastVisiblePos) {
                        val data = adapter?.items?.get(i)
                        // Only items that show a number and have no rank yet are requested, and
                        // the set collapses repeats, e.g. visible types a, a, b give one request
                        // for [a, b].
                        if (data?.showNumber() == true && data.rank == null) {
                            giftTypes.add(data.type!!)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            if (giftTypes.isNotEmpty()) {
                ApiManager.getGiftIdxBatch(userId, giftTypes.toList(), MultiEventCallback(firstVisiblePos, lastVisiblePos, 2, this))
            }

        } else {
            post(MultiActionRunnable3(this, 15), 50)
        }
    }

    fun setData(userId: String, list: List<UserInfoResult.GiftItem>?) {
        // sortedByDescending is stable, so the second sort makes bgLevel the main key and score
        // the tie-break: (bgLevel 2, score 10), (2, 30), (5, 1) become (5, 1), (2, 30), (2, 10).
        val items = list?.sortedByDescending { it.score }
                ?.sortedByDescending { it.bgLevel }
        this.items = items
        this.userId = userId
        // Null until initView runs; the stored fields then carry the data into the new adapter.
        adapter?.apply {
            this.items = items
            this.title = userId
            notifyDataSetChanged()
        }
    }
}
