/*
 * Shows a paged, searchable list of album tracks. onCreateView wires up the list, search bar,
 * swipe refresh and a load-more button, then calls loadData, which asks
 * MusicCompanyApi.getSelfAlbum for a page; applyRefreshResult then redraws the list from
 * MusicStock.readyList. The loading flag, page, firstPage and keyword are shared by these steps
 * and the listeners: loadData raises loading and applyRefreshResult lowers it. EventBus download
 * events update each item's state. onDestroyView resets paging and cancels the pending request and
 * job, so the next view starts over.
 */
package cybemex.project.music.fragment.second

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.PLog
import com.norvenex.transport.RequestTask

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.MusicStock
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.view.RecyclerViewAtViewPager2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallbackDispatcher
import unnamed.LogStringUtils
import unnamed.MusicSecondAlbumClickListener
import unnamed.MusicSecondAlbumListener

@ExperimentalCoroutinesApi
class MusicSecondAlbumFragment : Fragment() {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerViewAtViewPager2

    lateinit var loadMoreButton: TextView
    @JvmField
    var searchBar: MusicSearchBar? = null
    lateinit var searchButton: TextView

    var adapter: MusicListAdapter? = null
    var job: Job? = null
    @JvmField
    var page = 0L
    @JvmField
    var loading = false
    var requestTask: RequestTask? = null
    /**
     * This list is handed to the adapter as its backing list. onResume scans it again to mark
     * queued downloads.
     */
    val musicList = ArrayList<MusicInfo>()
    /**
     * The scope runs on the main thread. Any uncaught coroutine failure goes to this handler,
     * which only logs it and does not rethrow.
     */
    val scope = CoroutineScope(Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogStringUtils.debugLogThrowable("协程异常: ", "MusicStockFragment", exception)
        }
    })

    /**
     * pageSize goes into every getSelfAlbum call. threshold is passed to the bottom-scroll helper
     * that calls onLoadNextPage.
     */
    val pageSize = 20
    val threshold = 4
    /**
     * The scroll listener clears this flag when it loads a further page, and onDestroyView sets it
     * again. applyRefreshResult shows the no-search-result toast only while it is still true.
     */
    @JvmField
    var firstPage = true
    @JvmField
    var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        PLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // The fragment is registered here and unregistered in onDestroy, so download events arrive
        // even while the view is torn down and rebuilt. The handlers reach the adapter and search
        // bar only through safe calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.d(TAG, "onCreateView")
        val view = inflater.inflate(R.layout.layout_fm_fragment_second_album, container, false)
        loadMoreButton = view.findViewById(R.id.tv_load_more)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        recyclerView = view.findViewById(R.id.list_music)
        searchBar = view.findViewById(R.id.search_bar)
        searchButton = view.findViewById(R.id.search)

        adapter = MusicListAdapter(musicList, TAG, MusicApiConstants.Companion.MusicType.TYPE_ALBUM).apply {
            itemClickListener = MusicSecondAlbumClickListener(this@MusicSecondAlbumFragment, 0)
        }
        loadMoreButton.setOnClickListener(MusicSecondAlbumClickListener(this, 1))
        loadMoreButton.visibility = View.GONE
        val layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Loading stays false until applyRefreshResult runs, so repeated scroll callbacks during a
        // request are ignored. A further load passes the current page and keyword with needToast
        // true, so an empty answer shows the no-more-data toast.
        recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(threshold) {
            override fun onLoadNextPage() {
                if (loading) return
                firstPage = false
                loadData(page, keyword, true)
            }

            override fun onReachBottom() = Unit
        })

        swipeRefreshLayout.setOnRefreshListener(MusicSecondAlbumListener(this))

        searchBar?.changeHint(R.string.str_music_stock_search_hint_by_name)
        searchBar?.onSearchClick = CallbackDispatcher(this, 25)
        searchBar?.setOnEditorAction()
        searchButton.setOnClickListener(MusicSecondAlbumClickListener(this, 2))
        recyclerView.setOnEmptySpaceClickListener(MusicSecondAlbumListener(this))

        // This is the first load: the keyword is empty, needToast is false and firstPage is true,
        // so an empty result shows no toast at all.
        loadData(page, "", false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view. Resetting paging and search state here makes
        // the next onCreateView load page 0 with no keyword.
        page = 0L
        firstPage = true
        keyword = ""
        requestTask?.cancel()
        adapter?.destroy()
        job?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        // Rank and delete changes reload the whole list from MusicStock.readyList and give the
        // same list to the search bar.
        if (event.isRank || event.isDeleteRank || event.isDelete || event.isRankAll) {
            // 刷新数据
            adapter?.refreshData(MusicStock.readyList)
            searchBar?.changeStock(MusicStock.readyList)
        }
        event.data?.let { download ->
            val list = adapter?.musicList
            list?.let {
                for (item in it) {
                    // Matching is by play_url, so every item whose URL is in the download-all
                    // queue is marked as waiting, duplicates included.
                    if ((item as MusicInfo).play_url in DownLoadAllController.getAllDownLoadList().map { it.play_url }) {
                        item.state = MusicState.getStateDownWait()
                    }
                }

                if (it.isEmpty()) {
                    return
                }
                // The list is redrawn only when the downloaded track is in it and the fragment is
                // visible. The states set above stay in the items either way.
                for (item in it) {
                    if (download.play_url == (item as MusicInfo).play_url) {
                        if (isVisible) {
                            adapter?.notifyDataSetChanged()
                        }
                        break
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicDownLoadReset) {
        adapter?.musicList?.let {
            // 将下载中或等待下载的条目重置为未下载
            val list = ArrayList<Any>()
            for (item in it) {
                item as MusicInfo
                if (item.state == MusicState.getStateDownIng() || item.state == MusicState.getStateDownWait()) {
                    list.add(item)
                }
            }
            for (item in list) {
                (item as MusicInfo).state = MusicState.getStateDownNon()
            }
        }

        // This notify runs even when the adapter list is null or empty, but only while the
        // fragment is visible. Otherwise the reset states appear at a later redraw, such as the
        // one in onResume.
        if (isVisible) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment drops the search text and keyword, so a later next-page load
        // uses an empty keyword. Items queued for download are marked as waiting before the
        // redraw.
        searchBar?.clearSearchInfo()
        keyword = ""
        for (item in musicList) {
            if (item.play_url in DownLoadAllController.getAllDownLoadList().map { it.play_url }) {
                item.state = MusicState.getStateDownWait()
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Starts one album request: it raises loading and the refresh spinner, and applyRefreshResult
     * lowers both. The returned RequestTask is stored so onDestroyView can cancel it.
     */
    fun loadData(page: Long, keyword: String, needToast: Boolean) {
        loading = true
        swipeRefreshLayout.isRefreshing = true
        val callback = MusicSecondRefreshCallback(this, needToast, keyword, 0)
        requestTask = MusicCompanyApi.getSelfAlbum(keyword, page, pageSize, callback)
    }

    companion object {
        private const val TAG = "MusicSecondAlbumFragment"
    }
}
