/*
 * Shows a paged, searchable list of uploaded music resources in a swipe-refreshable RecyclerView
 * and keeps each row's download state in step with download events. onCreateView wires the views
 * and listeners and requests page 1. Scrolling near the end requests the next page, and
 * requestMusicList passes the keyword, page and page size of 20 to MusicCompanyApi.getFmResources
 * with a MusicSecondRefreshCallback. The fields page, keyword, firstPageLoad, loading and atBottom
 * are shared with the click, refresh and result-handling code, and onDestroyView resets them. The
 * EventBus subscription lasts from onCreate to onDestroy, which is longer than the view.
 */
package cybemex.project.music.fragment.second

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.PLog
import com.norvenex.transport.RequestTask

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
import unnamed.MusicSecondUploadListener
import unnamed.UploadSearchClickListener

@ExperimentalCoroutinesApi
class MusicSecondUploadFragment : Fragment() {

    companion object {
        private const val TAG = "MusicSecondUploadFragment"
    }

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerViewAtViewPager2
    lateinit var loadMoreButton: TextView
    @JvmField
    var searchBar: MusicSearchBar? = null
    lateinit var searchButton: TextView
    var adapter: MusicListAdapter? = null
    var job: Job? = null
    /**
     * Set when a request starts and cleared at the end of handleRefreshResult; onLoadNextPage
     * returns early while it is true, so scrolling does not start a second page request while one
     * is pending.
     */
    @JvmField
    var loading: Boolean = false
    var requestTask: RequestTask? = null
    /**
     * True once the scroll helper reports the bottom and reset whenever a next-page load starts;
     * handleRefreshResult shows the no-more-data toast only while it is true.
     */
    var atBottom = false

    /**
     * Handed to the adapter when the view is created; onResume marks download states directly on
     * these items.
     */
    val musicList = ArrayList<MusicInfo>()
    val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
        LogStringUtils.debugLogThrowable("协程异常: ", "MusicStockFragment", throwable)
    })


    /* Request parameters */
    val pageSize = 20


    val scrollThreshold = 10

    /**
     * Number of the last requested page, starting at 1; onLoadNextPage increments it before
     * requesting, and handleRefreshResult steps it back when a next-page load fails.
     */
    @JvmField
    var page = 1
    /**
     * Stays true until the first scroll-driven load; while it is true, an empty result for a
     * non-empty keyword shows the no-search-result toast.
     */
    @JvmField
    var firstPageLoad = true
    @JvmField
    var keyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        PLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.d(TAG, "onCreateView")
        val view = inflater.inflate(R.layout.layout_fm_fragment_second_upload, container, false)
        loadMoreButton = view.findViewById(R.id.tv_load_more)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        recyclerView = view.findViewById(R.id.list_music)
        searchBar = view.findViewById(R.id.search_bar)
        searchButton = view.findViewById(R.id.search)

        adapter =
                MusicListAdapter(musicList, TAG, MusicApiConstants.Companion.MusicType.TYPE_RESOURCE).apply {
                    itemClickListener = UploadSearchClickListener(this@MusicSecondUploadFragment, 0)

                }

        loadMoreButton.setOnClickListener(UploadSearchClickListener(this@MusicSecondUploadFragment, 1))
        loadMoreButton.visibility = View.GONE


        // With no item animator, the frequent notifyDataSetChanged calls from download events
        // redraw rows without change animations.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(scrollThreshold) {
            override fun onLoadNextPage() {
                super.onLoadNextPage()
                atBottom = false
                if (loading) {
                    return
                }
                firstPageLoad = false
                // Example: with page 1 shown, this requests page 2 with 20 items and needToast
                // true; if that request fails, handleRefreshResult sets page back to 1, so the
                // next scroll asks for page 2 again.
                requestMusicList(++page, keyword, true)
            }

            override fun onReachBottom() {
                atBottom = true
            }
        })

        swipeRefreshLayout.setOnRefreshListener(MusicSecondUploadListener(this@MusicSecondUploadFragment))
        searchBar?.changeHint(R.string.str_music_stock_search_hint_by_name)
        searchBar?.onSearchClick = CallbackDispatcher(this@MusicSecondUploadFragment, 28)
        searchBar?.setOnEditorAction()
        searchButton.setOnClickListener(UploadSearchClickListener(this@MusicSecondUploadFragment, 2))
        recyclerView.setOnEmptySpaceClickListener(MusicSecondUploadListener(this@MusicSecondUploadFragment))

        // The initial load uses an empty keyword and needToast false, so an empty first page
        // produces no toast in handleRefreshResult.
        requestMusicList(page, "", false)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The fragment can outlive its view, so paging and search state are reset here and the pending
     * request and job are cancelled; the next onCreateView then loads page 1 with an empty
     * keyword.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        page = 1
        firstPageLoad = true
        keyword = ""
        requestTask?.cancel()
        adapter?.destroy()
        job?.cancel(null)
    }


    /**
     * EventBus
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        when {
            // Rank and delete events reload both the list and the search bar from
            // MusicStock.loadingList.
            event.isRank() || event.isDeleteRank() || event.isDelete() || event.isRankAll() -> {
                adapter?.refreshData(MusicStock.loadingList)
                searchBar?.changeStock(MusicStock.loadingList)
            }
        }
        val data = event.data
        // For an event that carries music data, rows whose play_url is queued in
        // DownLoadAllController are marked as waiting. The list is redrawn only if the event's
        // play_url matches a row and the fragment is visible.
        data?.let {
            adapter?.musicList?.let {
                it.forEach { item ->
                    if (DownLoadAllController.getAllDownLoadList().map { it.play_url }.contains(item.play_url)) {
                        item.state = MusicState.getStateDownWait()
                    }
                }

                if (it.any { TextUtils.equals(data?.play_url, it.play_url) }) {
                    if (isVisible) {
                        adapter?.let {
                            it.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicDownLoadReset) {
        // On a reset, every row that is still downloading or waiting returns to the not-downloaded
        // state; the redraw is skipped while the fragment is not visible.
        adapter?.musicList?.let {
            val list = it.filter {
                it.state == MusicState.getStateDownIng() || it.state == MusicState.getStateDownWait()
            }
            list.forEach {
                it.state = MusicState.getStateDownNon()
            }
        }
        if (isVisible) {
            adapter?.let {
                it.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the page clears the search text and keyword and marks rows queued in
        // DownLoadAllController as waiting again before redrawing.
        searchBar?.clearSearchInfo()
        keyword = ""
        musicList.forEach {
            if (DownLoadAllController.getAllDownLoadList().map { it.play_url }.contains(it.play_url)) {
                it.state = MusicState.getStateDownWait()
            }
        }
        adapter?.notifyDataSetChanged()
    }


    /**
     * Loads one page of uploaded music for the given keyword.
     * */
    fun requestMusicList(
        page: Int,
        keyStr: String,
        needToast: Boolean
    ) {
        // The loading flag and the refresh spinner are turned on here and turned off at the end of
        // handleRefreshResult; the returned RequestTask is kept so onDestroyView can cancel it.
        loading = true
        swipeRefreshLayout.isRefreshing = true
        val callBack = MusicSecondRefreshCallback(this, needToast, keyStr, 3)
        requestTask = MusicCompanyApi.getFmResources(keyStr, page, pageSize, callBack)
    }

}
