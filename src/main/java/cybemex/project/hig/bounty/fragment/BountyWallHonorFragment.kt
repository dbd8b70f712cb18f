/*
 * Shows a paged honor wall list with pull-to-refresh, fed by
 * BountyApiManager.getServerHonorWallList. onCreateView wires up the list, an empty-result
 * placeholder and a bottom spacing decoration. onResume restarts from offset 0 each time the
 * fragment comes back, and BountyWallHonorScrollHelper requests the later pages. The paging state
 * is public so the scroll helper and the refresh callback can share it with the fragment.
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
import java.util.ArrayList
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.adapter.BountyWallHonorAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.view.BottomOffsetItemDecoration
import unnamed.BountyWallRefreshCallback

class BountyWallHonorFragment : SafeFragment() {

    var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var placeholderView: TextView? = null
    var adapter: BountyWallHonorAdapter? = null
    /**
     * This is the start index of the last requested page; the scroll helper advances it in steps
     * of 20.
     */
    var offset = 0
    /**
     * This is set while a request is in flight; the scroll helper will not load the next page
     * while it is true.
     */
    var loading = false
    var lastId = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.layout_bounty_tickent_fragment, container,false)
        recyclerView = contentView?.findViewById(R.id.rv_list) as RecyclerView?
        refreshLayout = contentView?.findViewById(R.id.sl_swipe) as SwipeRefreshLayout?
        placeholderView = contentView?.findViewById(R.id.placeholder) as TextView?
        placeholderView?.text = MessageUtils.getString(R.string.str_bounty_the_there_no_outcome)
        recyclerView?.apply { layoutManager = WrapContentLinearLayoutManager(context) }
        recyclerView?.itemAnimator = null
        adapter = BountyWallHonorAdapter(ArrayList())
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(BottomOffsetItemDecoration(ScreenUtils.dip2px(30f)))
        // The same callback type serves both as the pull-to-refresh listener and as the receiver
        // of page results.
        refreshLayout?.setOnRefreshListener(BountyWallRefreshCallback(this))
        recyclerView?.addOnScrollListener(BountyWallHonorScrollHelper(this))
        return contentView!!
    }

    override fun onResume() {
        super.onResume()
        offset = 0
        lastId = 0
        // Showing the spinner and setting loading before the request keeps the scroll helper from
        // starting a second request while page 0 loads.
        refreshLayout?.isRefreshing = true
        loading = true
        BountyApiManager.getServerHonorWallList(offset, BountyWallRefreshCallback(this))
    }

}
