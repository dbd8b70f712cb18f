/*
 * Shows a vertical list of tournaments of one type, passed to the constructor and -1 by default,
 * from BountyApiManager.getTournamentList. Results are handed back through GameCallbackDispatcher.
 * reload is the single first-page path: every resume and every pull-to-refresh call it, and so can
 * the parent. Scrolling near the end sends another request with the current pageOffset. The
 * fragment is registered on EventBus from onCreate (or onCreateView) until onDestroyView, and only
 * instances of type 1 answer a sign-up event with a dialog.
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
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.BountyEvent
import cybemex.project.hig.bounty.adapter.BountyEventsCurrenAdapter
import cybemex.project.hig.bounty.dialog.SignUpDialog
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.view.BottomOffsetItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DispatchFunction0
import unnamed.GameCallbackDispatcher

/**
 * 猎人赛事列表
 */
class BountyEventsCurrenFragment(private val type: Int = -1) : SafeFragment() {

    /**
     * Replaced with a new adapter in each onCreateView, so it always belongs to the current view.
     */
    var adapter: BountyEventsCurrenAdapter? = null
    private var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var placeholderView: TextView? = null

    /**
     * Offset sent with each request. In this class only reload writes it, setting it to 0. The
     * field is public.
     */
    var pageOffset = 0
    /**
     * Set by reload and by scroll paging. Only the scroll path checks it, to keep requests from
     * overlapping.
     */
    var loading = false

    /**
     * The adapter and the sign-up dialog share this callback: after a sign-up the list reloads
     * (DispatchFunction0 kind 7).
     */
    private val signUpCallback = DispatchFunction0(this, 7)

    /**
     * EventBus delivers this on the main thread, so the dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(event: BountyEvent.ShowSignUp) {
        // Every registered instance receives each ShowSignUp event. The type check ensures that
        // only the type-1 list opens a dialog, so the two tabs do not each show one.
        if (this.type == 1) {
            // With no context, for example after the fragment is detached, no dialog is shown.
            context?.let { SignUpDialog(it, event.result) { signUpCallback() } }?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = inflater.inflate(R.layout.layout_bounty_tickent_fragment, container, false)
        // onDestroyView unregisters the fragment, but a fragment can build a new view without
        // going through onCreate again, so registration is repeated here. The isRegistered check
        // avoids registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        recyclerView = inflate.findViewById(R.id.rv_list)
        refreshLayout = inflate.findViewById(R.id.sl_swipe)
        placeholderView = inflate.findViewById(R.id.placeholder)
        placeholderView?.text = MessageUtils.getString(R.string.str_bounty_the_there_no_events)

        recyclerView?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
        }
        recyclerView?.itemAnimator = null
        // The new adapter gets the same signUpCallback as the dialog, so a sign-up from a list row
        // and one from the dialog lead to the same reload.
        adapter = BountyEventsCurrenAdapter(signUpCallback)
        recyclerView?.adapter = adapter
        // Adds 30dp of bottom spacing through the decoration.
        recyclerView?.addItemDecoration(BottomOffsetItemDecoration(ScreenUtils.dip2px(30f)))

        refreshLayout?.setOnRefreshListener {
            // A refresh goes through the same path as a resume.
            reload()
        }
        recyclerView?.addOnScrollListener(object :
            RecyclerLinearBottomScrollHelper(20) {
            override fun onReachBottom() {
            }

            override fun loadNextPage() {
                // The comparison is with false, so a null refreshLayout or one still refreshing skips
                // paging. The loading flag blocks overlapping requests.
                if (refreshLayout?.isRefreshing == false && !loading) {
                    loading = true
                    // The page reaches the list on the main thread (GameCallbackDispatcher kind 2).
                    BountyApiManager.getTournamentList(pageOffset, type, GameCallbackDispatcher(pageOffset, 2, this@BountyEventsCurrenFragment))
                }
            }
        })
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering follows the view's lifetime, matching the re-registration in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume restarts from the first page. The parent's onResume also calls this
        // onResume directly.
        reload()
    }

    fun reload() {
        pageOffset = 0
        // While the spinner shows, the scroll path's isRefreshing check also blocks paging. This
        // method does not clear it.
        refreshLayout?.isRefreshing = true
        loading = true
        // The first page reaches the list on the main thread (GameCallbackDispatcher kind 2).
        BountyApiManager.getTournamentList(pageOffset, type, GameCallbackDispatcher(pageOffset, 2, this))
    }
}
