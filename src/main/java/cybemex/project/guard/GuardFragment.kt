/*
 * Shows one paged guard ranking, chosen by rankType, in a swipe-to-refresh RecyclerView, with a
 * bottom bar for the current user's own entry. Pages are requested through
 * ApiManager.getGuardGiftList at offset pageIndex * pageSize. A refresh starts again from offset
 * 0, and the scroll helper asks for the next page. The loading flag keeps at most one request from
 * this fragment in flight, and reachedEnd stops further paging. Nothing in this file clears
 * loading, so no new request goes out until other code sets it back to false.
 */
package cybemex.project.guard

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.mirezo.ToolKit

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.guard.adapter.GuardBlessRankAdapter
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.voice.dialog.TipsDialog

import unnamed.CallbackDispatcher6
import unnamed.ViewClickHandler

/*
    页面的主体,包含RecycleView 一个tab上显示的为其中一个
 */
class GuardFragment : BaseFragment, SwipeRefreshLayout.OnRefreshListener {

    var recyclerView: RecyclerView? = null

    var swipeRefreshLayout: SwipeRefreshLayout? = null

    var bottomLayout: ConstraintLayout? = null

    var blessingView: ImageView? = null

    var loading: Boolean = false//当前是否正在加载

    var reachedEnd: Boolean = false//是否到达最后一页

    /**
     * Zero-based page number; the request offset is pageIndex * pageSize, so page 2 asks for items
     * 40 to 59.
     */
    var pageIndex: Int = 0

    val pageSize: Int = 20

    /**
     * Row data for the ranking; this same list instance is handed to the adapter in initView.
     */
    val rankList = ArrayList<GuardBlessRankData.User>()

    var rankAdapter: GuardBlessRankAdapter? = null

    var rankData: GuardBlessRankData? = null

    var placeholderView: TextView? = null//占位view

    //当前用户展示数据的控件
    var userNameView: TextView? = null
    var blessValueView: TextView? = null
    var userIconView: ImageView? = null
    var rankNumberView: TextView? = null

    val rankType: String//排行榜种类-a表示全部，w表示本周

    @JvmField
    val guardId: String?

    @JvmField
    var tipsDialog: TipsDialog? = null//Dialog显示

    /**
     * With no arguments the fragment uses the weekly ranking and an empty guardId, which makes
     * initView finish the host activity.
     */
    constructor() {
        this.rankType = "w"
        this.guardId = ""
    }

    constructor(rankType: String, guardId: String?) {
        this.rankType = rankType
        this.guardId = guardId
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_guard_list_fragment
    }

    override fun initView(contentView: View) {
        // Finishing the activity does not return from this method; the views below are still bound
        // and a first load is still sent.
        if (TextUtils.isEmpty(guardId)) {
            activity?.finish()
        }
        recyclerView = contentView?.findViewById(R.id.recycler_view)
        swipeRefreshLayout = contentView?.findViewById(R.id.swipe_refresh_layout)
        placeholderView = contentView?.findViewById(R.id.placeholder)
        bottomLayout = contentView?.findViewById(R.id.bottom_cl)
        blessingView = contentView?.findViewById(R.id.blessing_v)
        blessingView?.setOnClickListener(ViewClickHandler(this@GuardFragment, 23))
        rankNumberView = contentView?.findViewById(R.id.tv_guard_bless_rank_number)
        userNameView = contentView?.findViewById(R.id.tv_user_name)
        blessValueView = contentView?.findViewById(R.id.tv_guard_bless_value)
        userIconView = contentView?.findViewById(R.id.iv_user_icon)
        rankAdapter = GuardBlessRankAdapter(activity, rankList)
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(1, false)
        recyclerView?.adapter = rankAdapter
        recyclerView?.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(pageSize) {
            override fun onReachBottom() {

            }

            override fun onLoadNextPage() {
                // Skips paging once the last page is reached or while any request, including a
                // refresh, is pending.
                if (!reachedEnd && !loading) {
                    // pageIndex is advanced before the request, so the offset points at the next
                    // unloaded page: from page 0 the request asks for 20 items starting at offset
                    // 20.
                    pageIndex++
                    loading = true
                    ApiManager.getGuardGiftList(rankType, guardId, pageIndex * pageSize, pageSize,
                            CallbackDispatcher6(this@GuardFragment, 12))
                }
            }

        })
        swipeRefreshLayout?.setOnRefreshListener(this)
        // Shows the refresh spinner before the first load, since loadRankData itself does not
        // touch it.
        swipeRefreshLayout?.isRefreshing = true
        loadRankData()
        if (ToolKit.isSimplifiedChinese) {
            blessingView?.setImageResource(R.drawable.ic_guard_simplified_bottom)
        } else {
            blessingView?.setImageResource(R.drawable.ic_guard_traditional_bottom)
        }
    }

    //刷新事件的监听回调
    override fun onRefresh() {
        loadRankData()
    }

    fun loadRankData() {
        if (!loading) {
            // Resetting to page 0 and clearing reachedEnd lets paging start over after a refresh;
            // a refresh that arrives while a request is pending is dropped, not queued.
            pageIndex = 0
            reachedEnd = false
            loading = true
            ApiManager.getGuardGiftList(rankType, guardId, pageIndex * pageSize, pageSize,
                    CallbackDispatcher6(this@GuardFragment, 12))
        }
    }

}
