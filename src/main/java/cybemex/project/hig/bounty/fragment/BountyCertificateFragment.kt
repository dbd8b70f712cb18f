/*
 * Shows a two-column list of honor-wall entries fetched from BountyApiManager.getHonorWallList in
 * pages of 20, with a placeholder text when the list is empty. The first page is loaded once, in
 * onResume, when the adapter is first created. Pull-to-refresh loads page 0 again and replaces the
 * list through onHonorWallBack, and scrolling near the end appends later pages. All three request
 * paths share pageOffset and loading. Results are handed to post before the adapter or placeholder
 * is touched.
 */
package cybemex.project.hig.bounty.fragment

import cybemex.project.hig.bounty.manager.bean.HonorWallBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.adapter.BountyCertificateAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager
import com.cybemex.lib_tools.view.RecyclerLinearBottomScrollHelper

/**
 * 猎人证书
 */
class BountyCertificateFragment : SafeFragment() {

    /**
     * Null until onCreateView. Every use goes through ?., so calls made before the view exists do
     * nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Created only in onResume, which runs after onCreateView. The adapter assigned in
     * onCreateView can therefore still be null, and onResume attaches the new adapter again.
     */
    var adapter: BountyCertificateAdapter? = null
    /**
     * Offset of the last page requested. It grows by 20 for each scroll page and returns to 0 on
     * refresh: after two scroll pages it is 40, and after a refresh it is 0.
     */
    var pageOffset = 0
    private var refreshLayout: SwipeRefreshLayout? = null
    private var placeholderView: TextView? = null
    /**
     * True while a request is out. Only the scroll path checks it, so a refresh can still start
     * while a page is loading.
     */
    var loading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.layout_bounty_tickent_fragment, container, false)
        recyclerView = inflate.findViewById(R.id.rv_list)
        refreshLayout = inflate.findViewById(R.id.sl_swipe)
        placeholderView = inflate.findViewById(R.id.placeholder)
        placeholderView?.text =
            MessageUtils.getString(R.string.str_bounty_the_there_no_certificate)

        recyclerView?.apply {
            // Two columns per row.
            layoutManager = WrapContentGridLayoutManager(context, 2)
        }
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        // The helper gets 20, the same step that pageOffset advances by for each page.
        recyclerView?.addOnScrollListener(object :
            RecyclerLinearBottomScrollHelper(20) {
            override fun onReachBottom() {
            }

            override fun loadNextPage() {
                // The comparison is with false, so a null refreshLayout or one still refreshing both skip
                // paging.
                if (refreshLayout?.isRefreshing == false && !loading) {
                    // The offset advances before the request, so the request asks for the next
                    // page. From 0, the first scroll page asks for offset 20.
                    pageOffset += 20
                    // Remembers the offset this request raised, so a failure rolls back only when
                    // no refresh or later page has moved pageOffset in the meantime.
                    val requestedOffset = pageOffset
                    loading = true
                    BountyApiManager.getHonorWallList(pageOffset,
                        { e, result ->
                            val gameUserInfoBeans = (result as HonorWallBean?)?.docs
                            loading = false
                            if (e == null) {
                                // orEmpty means a successful response without docs appends
                                // nothing.
                                post { adapter?.addAll(gameUserInfoBeans.orEmpty()) }
                            } else if (pageOffset == requestedOffset) {
                                // Moving back one page lets the next scroll retry it. A failed
                                // request at 40 returns pageOffset to 20.
                                pageOffset -= 20
                            }
                        })
                }
            }
        })
        refreshLayout?.setOnRefreshListener {
            // A refresh restarts at 0, so the next scroll page asks for 20.
            pageOffset = 0
            loading = true
            BountyApiManager.getHonorWallList(pageOffset,
                { e, result ->
                    loading = false
                    post {
                        // The spinner stops on both success and failure. A failure keeps the old
                        // list as it was.
                        refreshLayout?.isRefreshing = false
                        if (e == null) {
                            onHonorWallBack(result as HonorWallBean?)
                        }
                    }
                })
        }
        return inflate
    }

    /**
     * A first page of the honor wall, loaded by pull-to-refresh (BountyCertificateCallback hands
     * its result here too): it replaces the list.
     */
    fun onHonorWallBack(bean: HonorWallBean?) {
        val gameUserInfoBeans = bean?.docs
        // Null docs and an empty list both reach submitList as they are. Both also show the
        // placeholder.
        adapter?.submitList(gameUserInfoBeans)
        if (gameUserInfoBeans.isNullOrEmpty()) {
            placeholderView?.visibility = View.VISIBLE
        } else {
            placeholderView?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Null only on the first resume, so later resumes keep the current list without a request.
        if (this.adapter == null) {
            this.adapter = BountyCertificateAdapter()
            recyclerView?.adapter = adapter
            this.adapter?.setOnItemClickListener { _, _, _ ->
            }
            // Blocks scroll paging until the first page answers.
            loading = true
            // Uses pageOffset as it stands, which is 0 for a newly created fragment.
            BountyApiManager.getHonorWallList(pageOffset,
                { e, result ->
                    val gameUserInfoBeans = (result as HonorWallBean?)?.docs
                    loading = false
                    // On error nothing changes, and the placeholder keeps its layout visibility.
                    if (e == null) {
                        post {
                            this.adapter?.submitList(gameUserInfoBeans)
                            if (gameUserInfoBeans.isNullOrEmpty()) {
                                placeholderView?.visibility = View.VISIBLE
                            } else {
                                placeholderView?.visibility = View.GONE
                            }
                        }
                    }
                })

        }
    }


}
