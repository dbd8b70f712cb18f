/*
 * Shows a paged song list in a swipe-refresh recycler view, either a recommendation list or
 * keyword search results. refreshData and refreshSearchData start a request through
 * MusicCompanyApi with a MusicStockRefreshCallback, and onDataLoaded or onSearchDataLoaded finish
 * it. The loading flag is set when a request starts and cleared in those handlers, and searchMusic
 * and loadMore ignore calls while it is set. On success the adapter is refilled from
 * MusicStock.errorList, not from the response docs. EventBus download events, registered from
 * onCreate to onDestroy, update item download states and redraw.
 */
package cybemex.project.music.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.norvenex.transport.RequestTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URLEncoder
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.view.RecyclerViewAtViewPager2
import unnamed.DispatchFunction
import unnamed.LogStringUtils
import unnamed.MusicStockClickListener
import unnamed.MusicStockRefreshListener

@ExperimentalCoroutinesApi
class MusicStockFragment : Fragment() {

    companion object {
        private const val TAG = "MusicStockFragment"
    }

    private lateinit var slRefreshLayout: SwipeRefreshLayout
    private lateinit var btnLoadMore: TextView
    private lateinit var recyclerView: RecyclerViewAtViewPager2
    lateinit var musicSearchBar: MusicSearchBar
    private lateinit var search: TextView

    private var adapter: MusicListAdapter? = null

    /**
     * Set in onCreateView and cleared in onDestroyView, so setUserVisibleHint only touches the
     * lateinit views while they exist.
     */
    private var initialized = false
    var job: Job? = null
    /**
     * True only when the current keyword is non-empty; it picks the endpoint and the page counter
     * that loadMore advances.
     */
    private var searching = false
    /**
     * Nothing else clears this flag, so a request whose callback never arrives blocks later
     * searches and paging.
     */
    private var loading = false

    /**
     * Holds only the most recent request, and onDestroyView cancels it.
     */
    private var requestTask: RequestTask? = null

    val musicList: ArrayList<MusicInfo> = ArrayList()

    /**
     * Main-thread scope whose handler logs uncaught coroutine exceptions; onDestroyView cancels
     * job but not this scope.
     */
    val scope = CoroutineScope(Dispatchers.Main +
            CoroutineExceptionHandler { _, throwable ->
                LogStringUtils.debugLogThrowable("协程异常: ", TAG, throwable)
            })

    private val loadMoreThreshold = 10
    private val pageSize = 20

    /**
     * One-based counters kept apart, page for recommendations and searchPage for search, so
     * switching mode does not disturb the other.
     */
    private var page = 1
    private var searchPage = 1
    /**
     * True for first-page loads and false after loadMore; onSearchDataLoaded shows the no-result
     * toast only while it is true.
     */
    var refresh = true
    var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        PLog.debug(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.debug(TAG, "onCreateView")

        val view = inflater.inflate(R.layout.layout_fm_fragment_music_stock, container, false)

        slRefreshLayout = view.findViewById(R.id.sl_swipe)
        btnLoadMore = view.findViewById(R.id.tv_load_more)
        recyclerView = view.findViewById(R.id.list_music)
        musicSearchBar = view.findViewById(R.id.search_bar)
        search = view.findViewById(R.id.search)

        initialized = true

        adapter = MusicListAdapter(
                musicList, TAG,
                MusicApiConstants.Companion.MusicType.TYPE_COMPANY)
                .apply {
                    this.itemClickListener = MusicStockClickListener(this@MusicStockFragment, 0)
                }

        slRefreshLayout.setOnRefreshListener(MusicStockRefreshListener(this))
        btnLoadMore.setOnClickListener(MusicStockClickListener(this, 1))

        btnLoadMore.visibility = View.GONE
        // With no item animator, the full notifyDataSetChanged redraws below run without change
        // animations.
        recyclerView.setItemAnimator(null)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = adapter

        musicSearchBar.changeHint(R.string.str_music_stock_search_hint_new)
        musicSearchBar.onSearchClick = DispatchFunction(this, 0)
        musicSearchBar.setOnEditorAction()
        search.setOnClickListener(MusicStockClickListener(this, 2))

        // The helper gets loadMoreThreshold (10); its onLoadNextPage hook calls loadMore, which
        // returns early while a request is in flight.
        recyclerView.addOnScrollListener(
                object : RecyclerLinearBottomScrollHelper(loadMoreThreshold) {
                    override fun onLoadNextPage() {
                        super.onLoadNextPage()
                        loadMore()
                    }

                    override fun onReachBottom() {
                        //do nothing
                    }
                })
        recyclerView.setOnEmptySpaceClickListener(
                MusicStockRefreshListener(this)
        )

        // First load of recommendation page 1 with needToast false, so an empty first page gives
        // no "no more data" toast.
        refreshData(page, false)

        return view
    }

    override fun onDestroy() {
        PLog.debug(TAG, "onDestroy")
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        PLog.debug(TAG, "onDestroyView")
        super.onDestroyView()

        // Resets paging and search state, so a recreated view starts again from recommendation
        // page 1.
        musicSearchBar.clearSearchInfo()
        page = 1
        searchPage = 1
        refresh = true
        searching = false
        keyword = ""
        initialized = false

        requestTask?.cancel()
        adapter?.destroy()
        job?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        Log.e(TAG, "down event---" + event.tag)
        // Rank and delete events reload the whole adapter from MusicStock.errorList.
        if (event.isRank || event.isDeleteRank || event.isDelete || event.isRankAll) {
            adapter?.refreshData(MusicStock.errorList)
        }
        val data: MusicInfo? = event.data
        if (data != null && adapter?.musicList != null) {
            // Fetches the download list again on each pass and marks items whose play_url is
            // queued as waiting. Items not in the list keep their state.
            for (info in adapter!!.musicList) {
                val list = DownLoadAllController.getAllDownLoadList()
                val allDownLoadSet = list.map { it.play_url }

                if (allDownLoadSet.contains(info.play_url)) {
                    info.state = MusicState.getStateDownWait()
                }
            }

            // Redraws only when the event's song is in the list and the fragment is visible, and
            // returns after the first match, so there is at most one redraw.
            if (!adapter!!.musicList.isEmpty()) {
                for (info in adapter!!.musicList) {
                    if (TextUtils.equals(data.play_url, info.play_url) && this.isVisible) {
                        adapter?.notifyDataSetChanged()
                        return
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the search text and keyword, then applies the same queued-download marking as
        // onEvent, this time over musicList.
        musicSearchBar.clearSearchInfo()
        keyword = ""
        for (info in musicList) {
            val list = DownLoadAllController.getAllDownLoadList()
            val allDownLoadSet = list.map { it.play_url }
            if (allDownLoadSet.contains(info.play_url)) {
                info.state = MusicState.getStateDownWait()
            }
        }

        this.adapter?.notifyDataSetChanged()
    }

    /**
     * Starts over from page 1. For example, "abc" sets searching and loads search page 1, while ""
     * loads recommendation page 1.
     */
    fun searchMusic(keyword: String) {
        if (loading) {
            return
        }
        page = 1
        searchPage = 1
        refresh = true
        this.keyword = keyword
        searching = !TextUtils.isEmpty(keyword)
        if (searching) {
            refreshSearchData(searchPage, false)
        } else {
            refreshData(page, false)
        }
    }


    /**
     * Advances the counter before the request, and the result handler steps it back on failure.
     * For example, page 3 becomes 4 and returns to 3 if the request fails.
     */
    fun loadMore() {
        if (loading) {
            return
        }
        refresh = false
        if (searching) {
            searchPage++
            refreshSearchData(searchPage, true)
        } else {
            page++
            refreshData(page, true)
        }
    }

    /**
     * Each time the fragment becomes visible after its view exists, the search and paging state
     * are reset and recommendation page 1 is reloaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        PLog.debug(TAG, "setUserVisibleHint = $isVisibleToUser")
        if (isVisibleToUser && initialized) {
            musicSearchBar.clearSearchInfo()
            page = 1
            searchPage = 1
            refresh = true
            searching = false
            keyword = ""
            refreshData(page, false)
        }
    }

    /**
     * Uses the page parameter, not the field, with pageSize 20 to build the paging URL.
     */
    private fun refreshData(page: Int, needToast: Boolean) {
        loading = true
        slRefreshLayout.isRefreshing = true
        requestTask = MusicCompanyApi.getRecommendSongs(
                MusicApiConstants.buildCommendPagingUrl(page, pageSize),
                MusicStockRefreshCallback(this, needToast, 1))
    }


    private fun refreshSearchData(page: Int, needToast: Boolean) {
        loading = true
        slRefreshLayout.isRefreshing = true
        // The keyword is URL-encoded as UTF-8 before it goes into the URL, so a space becomes "+".
        requestTask = MusicCompanyApi.getSongStockFirstStep(
                MusicApiConstants.buildSearchPagingUrl(page, pageSize, URLEncoder.encode(keyword, "UTF-8")),
                MusicStockRefreshCallback(this, needToast, 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicDownLoadReset) {
        // Collects matching items first and then resets each one. Items that are downloading or
        // waiting are set to the no-download state.
        val pauseList: MutableList<Any?> = mutableListOf()
        if (adapter?.musicList != null) {
            for (info in adapter!!.musicList) {
                if (info.state == MusicState.getStateDownIng() || info.state == MusicState.getStateDownWait()) {
                    pauseList.add(info)
                }
            }
            for (info in pauseList) {
                (info as MusicInfo).state = MusicState.getStateDownNon()
            }
        }
        // State changes are kept even when hidden; only the redraw needs visibility.
        if (isVisible) {
            this.adapter?.notifyDataSetChanged()
        }
    }

    // Runs on the main scope once the recommend list request has finished.
    fun onDataLoaded(e: Exception?, result: MusicListParseBean.Data?, needToast: Boolean) {
        // On success the adapter is refilled from MusicStock.errorList whatever the docs hold.
        // Empty docs give "no more data" only on load-more when the adapter already holds at least
        // result.total items. For example, with total 45 and 45 items shown the toast appears, and
        // with 40 it does not.
        if (e == null) {
            if (result != null) {
                if (adapter != null) {
                    val list = MusicStock.errorList
                    if (list.isEmpty()) {
                        PLog.debug(TAG, "getStockList.isEmpty")
                    }
                    adapter!!.refreshData(list)
                    if (result.docs.isEmpty()) {
                        val size = adapter!!.musicList.size
                        if (needToast) {
                            if (size >= result.total) {
                                ToastToolKit.showRes(R.string.str_no_more_data)
                            }
                        }
                    }
                }
            } else {
                if(needToast) {
                    ToastToolKit.showRes(R.string.str_no_more_data)
                }
            }
        } else {
            // On failure this reads the page field, not the page that was requested, and rolls it
            // back only for load-more past page 1, so page 2 returns to 1.
            ToastToolKit.showRes(R.string.txt_request_failed)
            if (needToast && page > 1) {
                page--
            }
        }
        // Runs on every path, so the spinner stops and searchMusic and loadMore work again.
        slRefreshLayout.isRefreshing = false
        loading = false
    }

    // Runs on the main scope once the search request has finished.
    fun onSearchDataLoaded(e: Exception?, result: MusicListParseBean.Data?, needToast: Boolean) {
        // Only non-empty docs refill the adapter. Empty docs on load-more with at least
        // result.total items give "no more data". Otherwise a first-page search with a keyword
        // gives the no-result toast.
        if (e == null) {
            if (result != null) {
                if(!result.docs.isEmpty()) {
                    adapter?.refreshData(MusicStock.errorList)
                    if(!refresh) {
                    }
                } else {
                    if (adapter != null) {
                        if (needToast && adapter!!.musicList.size >= result.total) {
                            ToastToolKit.showRes(R.string.str_no_more_data)
                        } else if (refresh && !TextUtils.isEmpty(keyword)) {
                            ToastToolKit.showRes(R.string.str_fm_no_search_song)
                        }
                    }
                }
            } else {
                // A null result gets the same choice: "no more data" for load-more, and the
                // no-result toast for a first-page keyword search.
                if(needToast) {
                    ToastToolKit.showRes(R.string.str_no_more_data)
                } else {
                    if (refresh && !TextUtils.isEmpty(keyword)) {
                        ToastToolKit.showRes(R.string.str_fm_no_search_song)
                    }
                }
            }
        } else {
            ToastToolKit.showRes(R.string.txt_request_failed)
            // Rolls back the search counter that loadMore advanced, but never below 1.
            if (needToast && searchPage > 1) {
                searchPage--
            }
        }
        // Cleared on every path, as in onDataLoaded.
        slRefreshLayout.isRefreshing = false
        loading = false
    }
}
