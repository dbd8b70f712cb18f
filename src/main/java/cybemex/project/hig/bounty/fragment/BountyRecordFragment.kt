/*
 * Shows a paged list of bounty records in a RecyclerView with pull-to-refresh. onCreateView
 * inflates the layout, attaches the adapter and a bottom-scroll helper, and requests the first
 * page at offset 0 right away. Later pages come from the helper's loadNextPage, which moves offset
 * forward by 20. The initial load, each later page and the swipe gesture all hand a
 * BountyRecordRefreshListener built around this fragment to the request. offset and loading carry
 * @JvmField, so they are plain public fields that any code holding the fragment can reach.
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
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.adapter.BountyRecordAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager

import unnamed.BountyRecordRefreshListener

class BountyRecordFragment() : SafeFragment() {
    var adapter: BountyRecordAdapter? = null
    var recyclerView: RecyclerView? = null
    @JvmField
    var offset: Int = 0
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    @JvmField
    var loading: Boolean = false
    var placeholderView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_bounty_tickent_fragment, container, false)
        recyclerView = view.findViewById(R.id.rv_list)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        placeholderView = view.findViewById(R.id.placeholder)
        placeholderView?.text = MessageUtils.getString(R.string.str_bounty_the_there_no_record)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(recyclerView?.context)
        // With no item animator, list updates appear at once rather than through change
        // animations.
        recyclerView?.itemAnimator = null
        adapter = BountyRecordAdapter()
        recyclerView?.let {
            it.adapter = adapter
        }
        recyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(20) {
            override fun onReachBottom() {

            }

            override fun loadNextPage() {
                val swipe = swipeRefreshLayout
                // A new page is requested only while swipe is non-null, it is not refreshing and no
                // earlier request is marked loading.
                if (swipe != null && !swipe.isRefreshing && !loading) {
                    // The step equals the 20 passed to the scroll helper, so offsets run 0, 20, 40
                    // and so on across pages.
                    offset += 20
                    // Set before the request, so further bottom-reached calls are skipped while it
                    // stays true.
                    loading = true
                    BountyApiManager.getRecordList(offset, BountyRecordRefreshListener(this@BountyRecordFragment))
                }
            }

        })
        swipeRefreshLayout?.setOnRefreshListener(BountyRecordRefreshListener(this))
        // Marked before the first request, so a scroll that reaches the bottom while this first
        // page is still loading does not start a second request.
        loading = true
        BountyApiManager.getRecordList(offset, BountyRecordRefreshListener(this))
        return view
    }

    // The type argument is accepted but not used.
    constructor(type: Int) : this()
}
