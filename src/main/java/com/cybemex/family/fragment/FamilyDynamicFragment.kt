/*
 * Shows a family group's feed of dynamics in a vertical list and pages through it from the server.
 * initView wires up the list, pull-to-refresh and a bottom-scroll pager. onResume starts the first
 * fetch only while the adapter is empty. loadDynamics turns on the refresh spinner and asks
 * FamilyApiManager for a page using cursor, pageSize and lastId. Refresh events, adapter events
 * and request results each go to a new FamilyDynamicRefreshListener bound to this fragment.
 */
package com.cybemex.family.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garteria.PLog
import com.cybemex.family.R
import com.cybemex.family.adapter.FamilyDynamicAdapter
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.manager.FamilyApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import unnamed.FamilyDynamicRefreshListener

/**
 * 族群-动态Tab
 */
class FamilyDynamicFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    var noDataView: TextView? = null
    var swipeRefresh: SwipeRefreshLayout? = null
    var adapter: FamilyDynamicAdapter? = null

    @JvmField
    var lastId = 0L
    /**
     * Starts false, so scrolling to the bottom fetches nothing until hasMore is set true.
     */
    var hasMore = false
    /**
     * This is the list passed to FamilyDynamicAdapter when it is built in initView.
     */
    private val items = ArrayList<Any>()

    var cursor = ""
    /**
     * The value 20 is both the page size sent to getGroupFeed and the argument given to the
     * bottom-scroll helper.
     */
    private val pageSize = 20

    override fun getLayoutId(): Int = R.layout.layout_family_photos_fragment

    override fun initView(root: View) {
        recyclerView = root.findViewById(R.id.photo_wall_recyclerview)
        swipeRefresh = root.findViewById(com.R.id.sl_swipe)
        noDataView = root.findViewById(R.id.tvNoData)
        noDataView?.text = MessageUtils.getString(com.R.string.str_dy_no_data)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(activity)
        adapter = FamilyDynamicAdapter(activity, items)
        recyclerView?.adapter = adapter
        swipeRefresh?.setOnRefreshListener(FamilyDynamicRefreshListener(this))

        recyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(pageSize) {
            override fun onReachBottom() {
                PLog.logInfo("BaseFragment", "onScrollToBottom")
            }

            override fun loadNextPage() {
                // If swipeRefresh is null, isRefreshing == false is false, so no page loads; a
                // running refresh also blocks paging.
                if (swipeRefresh?.isRefreshing == false && hasMore) {
                    loadDynamics()
                }
            }
        })
        adapter?.listener = FamilyDynamicRefreshListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Once the adapter holds items, resuming does not refetch; a null or empty adapter falls
        // through to loadDynamics.
        if (adapter != null && adapter?.itemCount != 0) {
            return
        }
        loadDynamics()
    }

    /**
     * 加载动态列表
     */
    fun loadDynamics() {
        // The spinner is set before the request, which also keeps loadNextPage from firing a
        // second request while this one runs.
        swipeRefresh?.isRefreshing = true
        FamilyApiManager.getGroupFeed(cursor, pageSize, lastId, FamilyDynamicRefreshListener(this))
    }

}
