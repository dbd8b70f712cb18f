/*
 * Shows live broadcasts from BountyApiManager.getLiveList. The first page loads on every resume,
 * and scrolling near the end appends pages of 20. After a successful first page, each of its items
 * is polled with getEvent every 10 seconds. onEventResult patches the matching entry of items by
 * position and redraws that row. All polling coroutines run in GlobalScope under the shared job,
 * which is cancelled in onPause and before each new first page, and loops start only while the
 * fragment is resumed. Taps on the match-results child of a row go to
 * BountyPlazaItemClickListener.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper

import java.util.ArrayList

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.hig.bounty.adapter.BountyLiveAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.EventBean
import cybemex.project.hig.bounty.manager.bean.LiveBean
import cybemex.project.hig.bounty.view.BottomOffsetItemDecoration

/**
 * 猎人比赛直播广场
 */
class BountyLivePlazaFragment : SafeFragment() {

    private var recyclerView: RecyclerView? = null
    var placeholderView: View? = null
    var adapter: BountyLiveAdapter? = null

    /**
     * Offset of the last page requested. Scrolling raises it by 20, and each resume resets it to
     * 0.
     */
    var pageOffset = 0
    var loading = false
    /**
     * The first-page list, also given to submitList. Polling results are written into it by index.
     * Items appended by scrolling get no polling loop.
     */
    var items: ArrayList<LiveBean.LiveItem>? = null
    /**
     * Parent of every polling coroutine. It stays null until a first page succeeds while the
     * fragment is resumed.
     */
    var job: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.layout_fragment_bounty_live, container, false)
        recyclerView = inflate.findViewById(R.id.rv_list)
        placeholderView = inflate.findViewById(R.id.placeholder)
        recyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
        }
        recyclerView?.itemAnimator = null
        adapter = BountyLiveAdapter()
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(BottomOffsetItemDecoration(ScreenUtils.dip2px(30f)))
        recyclerView?.addOnScrollListener(object :
            RecyclerLinearBottomScrollHelper(20) {
            override fun onReachBottom() {
            }

            override fun loadNextPage() {
                // This screen has no refresh layout, so only loading guards against overlapping
                // requests.
                if (!loading) {
                    pageOffset += 20
                    // Kept so that a failure rolls back only if a resume or a later page has not
                    // moved pageOffset since.
                    val requestedOffset = pageOffset
                    loading = true
                    BountyApiManager.getLiveList(pageOffset) { e, result ->
                        val liveBean = result as LiveBean?
                        loading = false
                        if (e != null && pageOffset == requestedOffset) {
                            // Moves back one page so the next scroll retries it. A failed 40
                            // returns to 20.
                            pageOffset -= 20
                        }
                        // An empty page appends nothing, yet pageOffset stays advanced.
                        if (e == null && !liveBean?.list.isNullOrEmpty()) {
                            post {
                                adapter?.apply {
                                    addAll(liveBean?.list!!)
                                }
                            }
                        }
                    }
                }
            }
        })
        adapter?.apply {
            addOnDebouncedChildClick(
                R.id.ltv_match_results,
                block = BountyPlazaItemClickListener(this@BountyLivePlazaFragment)
            )
        }
        return inflate
    }

    override fun onPause() {
        super.onPause()
        if (this.job != null) {
            // Cancelling the parent job ends every polling loop at its next delay.
            job?.cancel(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts paging from 0.
        pageOffset = 0
        loading = true
        BountyApiManager.getLiveList(pageOffset) { e, result ->
            val liveBean = result as LiveBean?
            loading = false
            if (e == null) {
                post {
                    adapter?.apply {
                        this@BountyLivePlazaFragment.items = liveBean?.list
                        submitList(liveBean?.list)
                        if (!liveBean?.list.isNullOrEmpty()){
                            adapter?.notifyItemRangeInserted(0,liveBean?.list!!.size)
                        }
                    }
                }

                // Each item of the first page gets its own polling loop, identified by its index
                // in items. The loops run under one job, so a pause or the next first page ends
                // all of them.
                job?.cancel()
                // The response can arrive after onPause has already cancelled job. This check
                // keeps new loops from starting while the fragment is paused.
                if (isResumed) {
                    // A fresh parent job, because the previous one has just been cancelled. A
                    // cancelled job cannot start new children.
                    job = Job()
                    liveBean?.list?.forEachIndexed { index, item ->
                        startPolling(item, index)
                    }
                }
            }
        }
    }

    /**
     * position is the item's index in items, fixed when the loop starts. The loop has no exit of
     * its own and ends only when job is cancelled, at the cancellable delay. job must be set
     * first, as onResume does just before calling this.
     */
    private fun startPolling(item: LiveBean.LiveItem?, position: Int) {
        // 每 10 秒刷新一次该条直播的赛事信息，仅首次请求带 true
        GlobalScope.launch(job!!) {
            var flag = true
            while (true) {
                // The request is sent and the loop moves on without waiting for its answer, so the
                // 10 seconds run between sends.
                BountyApiManager.getEvent(item?.id, if (flag) 1 else 0) { exception, result ->
                    onEventResult(position, result as EventBean?, exception)
                }
                flag = false
                delay(10000)
            }
        }

    }

    /**
     * Only a success with a body changes anything. tournament_info is always overwritten, even
     * with null when event is null. userInfos is replaced only when the response has them, so
     * otherwise the earlier ones stay.
     */
    fun onEventResult(position: Int, bean: EventBean?, e: Exception?) {
        if (e == null && bean != null) {
            post {
                items?.get(position)?.tournament_info = bean.event?.tournament_info
                if (bean.userInfos != null) {
                    items?.get(position)?.userInfos = bean.userInfos
                }
                adapter?.notifyItemChanged(position)
            }
        }
    }
}
