/*
 * Shows a paged, pull-to-refresh list of bounty tickets whose kind depends on type. When type is 0
 * the list uses BountyUnusedAdapter, and any other value uses BountyTicketAdapter, so only one of
 * the two adapter fields is ever set. The first load and every later page both go through
 * loadTickets. It marks loading and passes offset and type to BountyApiManager.getTicketList along
 * with a BountyTicketRefreshListener around this fragment, and the swipe gesture uses that same
 * listener type.
 */
package cybemex.project.hig.bounty.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.hig.bounty.adapter.BountyTicketAdapter
import cybemex.project.hig.bounty.adapter.BountyUnusedAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager

import unnamed.BountyTicketRefreshListener

class BountyTicketFragment(val type: Int) : SafeFragment() {

    var recyclerView: RecyclerView? = null
    var ticketAdapter: BountyTicketAdapter? = null
    var unusedAdapter: BountyUnusedAdapter? = null
    @JvmField
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    var offset: Int = 0
    @JvmField
    var loading: Boolean = false
    var placeholderView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bounty_tickent_fragment, container, false)
        recyclerView = view.findViewById(R.id.rv_list)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        placeholderView = view.findViewById(R.id.placeholder)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView?.context)
        recyclerView?.itemAnimator = null
        // Both branches add the same 2dp spacing and differ only in the adapter they create.
        if (type == 0) {
            unusedAdapter = BountyUnusedAdapter()
            recyclerView?.adapter = unusedAdapter
            recyclerView?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(2.0f)))
        } else {
            ticketAdapter = BountyTicketAdapter()
            recyclerView?.adapter = ticketAdapter
            recyclerView?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(2.0f)))
        }
        // The first page is requested at offset 0 before the scroll listener is attached.
        loadTickets()
        recyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(20) {
            override fun onReachBottom() {
            }

            override fun loadNextPage() {
                val swipe = swipeRefreshLayout
                // A page is requested only while swipe is non-null, it is not refreshing and
                // loading is false.
                if (swipe != null && !swipe.isRefreshing && !loading) {
                    // The offset must be raised before loadTickets, which reads it at call time,
                    // so pages go 0, 20, 40 and so on.
                    offset += 20
                    loadTickets()
                }
            }

        })
        swipeRefreshLayout?.setOnRefreshListener(BountyTicketRefreshListener(this))
        return view
    }


    /**
     * Called once from onCreateView and again for each page from loadNextPage. Setting loading
     * first keeps loadNextPage from starting another request while it stays true.
     */
    fun loadTickets() {
        loading = true
        BountyApiManager.getTicketList(offset, type, BountyTicketRefreshListener(this))
    }
}
