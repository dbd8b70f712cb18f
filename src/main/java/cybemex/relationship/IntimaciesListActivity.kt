/*
 * Shows a paged two-column grid of intimacies for the id handed over through TransportHelper,
 * loaded with ApiManager.getNexusList in pages of pageSize. onCreate requests the first page, the
 * bottom-scroll helper requests later ones, and a FlushedFinishEvent reloads from page 0.
 * pageIndex, isLoading and isEnd are shared by these three paths; each request goes out only when
 * isLoading is false, and it sets isLoading to true first. Results reach GameCallbackDispatcher,
 * which is built with the page index and 7.
 */
package cybemex.relationship

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.UIDecoration

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.relationship.adapter.IntimaciesAdapter
import cybemex.relationship.event.IntimateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallbackDispatcher6
import unnamed.GameCallbackDispatcher
import unnamed.IntimaciesListClickListener

class IntimaciesListActivity : SafeActivity() {
    var recyclerView: RecyclerView? = null
    var quantityText: TextView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var adapter: IntimaciesAdapter? = null
    var helpButton: ImageView? = null
    @JvmField
    var moreButton: ImageView? = null
    /**
     * Read by SpanLookup: positions below this value get span size 2.
     */
    var spanLimit = 0
    val layoutManager = WrapContentGridLayoutManager(2, 1)
    val pageSize = 20
    /**
     * Zero-based page number; a request's offset is pageIndex × pageSize.
     */
    var pageIndex = 0
    /**
     * Set to true before every request; the bottom-scroll helper and the event reload send nothing
     * while it is true.
     */
    @JvmField
    var isLoading = false
    /**
     * Stops the bottom-scroll helper from requesting further pages; each reload from page 0 resets
     * it to false.
     */
    var isEnd = false
    val items = ArrayList<Any>()
    val pendingItems = ArrayList<Any>()
    var intimateId: String? = ""

    companion object {
        const val defaultState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
        UIDecoration.makeStatusBarTransparent(this.window)
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_intimacies_list)

        intimateId = TransportHelper.getTransport("intimacies_id") as String?
        recyclerView = findViewById(R.id.rv_intimacies)
        refreshLayout = findViewById(R.id.swipe_refresh_layout)
        quantityText = findViewById(R.id.ltv_quantity)
        helpButton = findViewById(R.id.liv_help)
        moreButton = findViewById(R.id.liv_dot)

        findViewById<ImageView>(R.id.back).setOnClickListener(IntimaciesListClickListener(this, 0))
        helpButton?.setOnClickListener(IntimaciesListClickListener(this, 1))

        recyclerView?.recycledViewPool?.clear()
        // The more button appears only when the listed intimacies belong to the current user.
        if (GlobalUserState.getGlobalState().isSelf(intimateId)) {
            moreButton?.visibility = View.VISIBLE
        } else {
            moreButton?.visibility = View.GONE
        }
        moreButton?.setOnClickListener(IntimaciesListClickListener(this, 2))
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.addItemDecoration(SpaceItemDecoration(1))

        refreshLayout?.setOnRefreshListener(
            CallbackDispatcher6(
                this,
                23
            )
        )

        recyclerView?.addOnScrollListener(object :
            RecyclerLinearBottomScrollHelper(pageSize) {
            override fun onReachBottom() {
            }

            // The page number is raised before the request, so the second page asks for offset 1 ×
            // 20 = 20.
            override fun onLoadNextPage() {
                if (!isEnd && !isLoading) {
                    pageIndex += 1
                    isLoading = true
                    ApiManager.getNexusList(
                        pageIndex * pageSize,
                        pageSize, GameCallbackDispatcher(
                            pageIndex,
                            7,
                            this@IntimaciesListActivity
                        ), intimateId
                    )

                }

            }
        })

        val pool = RecyclerView.RecycledViewPool()
        pool.clear()
        recyclerView?.setRecycledViewPool(pool)


        // The first page passes pageIndex itself as the offset, which is 0 here, the same as 0 ×
        // pageSize.
        if (!isLoading) {
            pageIndex = 0
            isEnd = false
            isLoading = true
            ApiManager.getNexusList(
                pageIndex,
                pageSize, GameCallbackDispatcher(
                    pageIndex,
                    7,
                    this@IntimaciesListActivity
                ), intimateId
            )
        }
    }


    /**
     * With spanLimit 3, positions 0 to 2 get span size 2 and position 3 onward get span size 1.
     */
    class SpanLookup(val activity: IntimaciesListActivity) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            if (position < activity.spanLimit) {
                return 2
            } else {
                return 1
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActivityEvent.GotoSquareEvent) {
        this.finish()
    }

    /**
     * The same page-0 reload as in onCreate; it is skipped if a request is already in flight.
     * DissolutionRelationshipActivity closes itself on this same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: IntimateEvent.FlushedFinishEvent) {
        if (!isLoading) {
            pageIndex = 0
            isEnd = false
            isLoading = true
            ApiManager.getNexusList(
                pageIndex,
                pageSize, GameCallbackDispatcher(
                    pageIndex,
                    7,
                    this@IntimaciesListActivity
                ), intimateId
            )
        }
    }
}
