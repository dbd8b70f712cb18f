/*
 * Shows a paged three-column grid of a video's gifts and loads more on pull-to-refresh or when the
 * list hits its bottom. initView binds the views and fills the header from videoInfo. onRefresh
 * restarts from page 0, and the scroll listener asks for the current page. Both go through
 * loadGifts, which the loading flag limits to one request at a time. Page 0 replaces the list;
 * later pages are appended.
 */
package cybemex.liteVideo.comments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.PLog
import com.mirezo.TextToolKit

import cybemex.liteVideo.R
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

import unnamed.LogStringUtils

class VideoGiftsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private var recyclerView: RecyclerView? = null
    var refreshLayout: SwipeRefreshLayout? = null
    var adapter: VideoGiftsAdapter? = null
    var giftHeatView: TextView? = null
    var giftTitleView: TextView? = null
    /**
     * Next page to request; it grows by one only after a non-empty page arrives.
     */
    var page = 0
    var videoInfo: VideoInfo? = null
    /**
     * Set while a request is in flight and also once the last page has been seen, so it blocks
     * both duplicate and further loads. Only onRefresh and a failed request clear it.
     */
    var loading: Boolean = false
    val pageSize = 30

    override fun getLayoutId(): Int {
        return R.layout.layout_player_gifts_dialog
    }

    override fun initView(root: View) {
        recyclerView = root.findViewById(R.id.rv_lists)
        giftHeatView = root.findViewById(R.id.gift_heat)
        giftTitleView = root.findViewById(R.id.gift_title)
        refreshLayout = root.findViewById(R.id.srl_lists)
        if (videoInfo?.gifts != null) {
            giftHeatView?.text = TextToolKit.formatCountShort(videoInfo!!.gifts!!.popular)
            giftTitleView?.let {
                LogStringUtils.setTextWithIntPrefix(it,
                        MessageUtils.getString(R.string.string_player_gift), videoInfo!!.gifts!!.count)
            }
        }
        adapter = VideoGiftsAdapter(mActivity)
        recyclerView?.layoutManager = WrapContentGridLayoutManager(mActivity, 3)
        //关闭item动画
        (recyclerView?.itemAnimator)?.let {
            it.changeDuration = 0
            it.removeDuration = 0
            it.addDuration = 0
            it.moveDuration = 0
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }

        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshListener(this)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val list = this@VideoGiftsFragment.recyclerView
                // canScrollVertically(1) is false at the bottom, so this fires on every scroll
                // event there; loadGifts drops the calls while loading is set.
                if (list != null && !list.canScrollVertically(1)) {
                    PLog.debug("BaseFragment", "canScrollVertically false")
                    loadGifts(page)
                }
            }
        })
    }

    override fun onRefresh() {
        page = 0
        loading = false
        loadGifts(page)
    }

    fun loadGifts(page: Int) {
        if (!loading) {
            loading = true
            VideoApiManager.loadPostGifts(videoInfo?._id, page, pageSize) { e, any ->
                // The answer comes on the request's thread; the views change on the main thread.
                post {
                    if (e == null) {
                        val datas = any?.datas
                        // This is the page argument captured by the request, not the field, so a
                        // refresh's results clear the list before they are added.
                        if (page == 0) {
                            //清空数据
                            adapter?.gifts?.clear()
                        }
                        if (datas != null) {
                            adapter?.gifts?.addAll(datas)
                        }

                        giftTitleView?.text = MessageUtils.getString(R.string.string_player_gift) + "(${any?.total})"
                        if (datas == null || datas.size == 0) {
                            loading = true
                        } else {
                            this.page += 1
                            // Example: 30 items leave loading false for the next page; 12 items
                            // mark the last page, so loading stays true until a refresh.
                            loading = datas.size < pageSize
                        }
                        adapter?.notifyDataSetChanged()
                    } else {
                        loading = false
                    }
                    refreshLayout?.isRefreshing = false
                }
            }
        }
    }
}
