/*
 * Shows a paged list of rooms in a RecyclerView, fetching each page through
 * RobSingApi.getRobSingRoomList with the current page and pageSize and handing the response to a
 * RobSingRoomRefresher. onCreate binds the views, shows the swipe spinner and starts the first
 * load. Later loads come from pull-to-refresh, from scrolling to the bottom, or from a 1001
 * activity result. loadRoomList is the single place that issues requests, and the loading flag it
 * sets keeps scroll-triggered loads from overlapping.
 */
package com.cybemex.room_robsing

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garteria.PLog
import com.norvenex.transport.RequestTask
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper
import com.cybemex.lib_tools.view.UIDecoration
import com.cybemex.room_robsing.adapter.RobSingRoomListAdapter
import com.cybemex.room_robsing.api.RobSingApi
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.cybemex.room_robsing.databinding.ActivityRobSingAllRoomBinding

import cybemex.project.common.activity.SafeActivity

import unnamed.DispatchClickListener
import unnamed.DispatchFunction
import unnamed.RobSingRoomRefresher

class RobSingRoomListActivity : SafeActivity() {

    companion object {
        const val defaultFlag = 0
    }

    lateinit var binding: ActivityRobSingAllRoomBinding

    //加载房间列表中
    var loading = false

    /**
     * Holds the latest request so the next load can cancel it if it is still running.
     */
    var requestTask: RequestTask? = null

    /**
     * Sent as the page number; a 1001 result sets it back to 1.
     */
    var page = 1
    private val pageSize = 20
    var rooms = arrayListOf<RobSingNewRoomBean.RobSingRoom>()
    val adapter = RobSingRoomListAdapter(rooms,DispatchFunction(this, 10))

    /**
     * Sets loading before the request goes out and cancels a running request first, so this screen
     * has at most one room-list request in flight and requestTask always points at the newest one.
     */
    fun loadRoomList() {
        loading = true
        if (requestTask?.isRunning() == true) {
            requestTask?.cancel()
        }
        requestTask = RobSingApi.getRobSingRoomList(page, pageSize, RobSingRoomRefresher(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1001) {
            page = 1
            loadRoomList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRobSingAllRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UIDecoration.makeStatusBarTransparent(window)
        window.setBackgroundDrawableResource(com.R.drawable.trancparent_bg)

        binding.recyclerView.let {
            it.layoutManager = LinearLayoutManager(this)
            it.setHasFixedSize(true)
            it.adapter = adapter
        }

        // The spinner is turned on before the first fetch so the initial load shows progress.
        binding.swipeRefresh.isRefreshing = true

        loadRoomList()

        binding.ivBack.setOnClickListener(DispatchClickListener(this, 9))

        binding.swipeRefresh.let {
            it.setColorSchemeResources(R.color.color_loading_first, R.color.color_loading_second, R.color.color_loading_third)
            it.setOnRefreshListener(RobSingRoomRefresher(this))
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(pageSize) {
            override fun onReachBottom() {
                PLog.debug("RobSingAllRoomActivity", "onScrollToBottom")
            }

            override fun loadNextPage() {
                // A load already in progress is skipped, so repeated bottom-reached callbacks do
                // not stack requests; the bottom progress view is shown only for loads started
                // here.
                if (!loading) {
                    binding.loading.visibility = View.VISIBLE
                    loadRoomList()
                }
            }
        })
    }

}
