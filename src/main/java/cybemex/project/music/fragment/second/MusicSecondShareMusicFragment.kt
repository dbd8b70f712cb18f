/*
 * Shows a paged, searchable list of shared music in a pull-to-refresh list and keeps each row's
 * download state in step with download events. Scroll preloading and the search and refresh
 * listeners lead into refreshData, which raises the loading flag and starts
 * MusicCompanyApi.getShareResources with a callback object. handleRefreshResult takes a finished
 * request's outcome: it repaints the adapter from MusicStock.completedList, picks a toast and
 * clears the loading and refreshing flags. The fragment stays registered on EventBus from onCreate
 * to onDestroy, so its two main-thread event handlers can also run while no view exists.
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
import com.garteria.ToastToolKit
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CallbackDispatcher
import unnamed.LogStringUtils
import unnamed.MusicShareSearchClickListener
import unnamed.MusicShareRefreshListener

/**
 * 音乐共享
 */
@ExperimentalCoroutinesApi
class MusicSecondShareMusicFragment : Fragment() {
    companion object {
    }

    /**
     * These views are assigned in onCreateView, so refreshData and onResume must not run before
     * it, or reading them throws.
     */
    lateinit var slSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerViewAtViewPager2
    private lateinit var btnLoadMore: TextView
    lateinit var musicSearchBar: MusicSearchBar
    private lateinit var search: TextView

    private var adapter: MusicListAdapter? = null
    var job: Job? = null
    /**
     * Guards onLoadNextPage against overlapping requests. refreshData sets it, and only
     * handleRefreshResult clears it, so no further page loads until a result has been handled.
     */
    var loading = false
    /**
     * Holds the latest request so onDestroyView can cancel it; each refreshData call replaces it.
     */
    private var requestTask: RequestTask? = null
    private val musicList = ArrayList<MusicInfo>()
    /**
     * Coroutines started here run on the main thread, and uncaught exceptions are logged instead
     * of being rethrown.
     */
    val scope = CoroutineScope(
        Dispatchers.Main + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogStringUtils.debugLogThrowable("协程异常: ", "MusicStockFragment", exception)
            }
        })
    /**
     * Number of items asked for per page in refreshData.
     */
    private val pageSize = 20
    private val preloadThreshold = 10
    /**
     * One-based page counter: raised before a next-page request and lowered again if that request
     * fails.
     */
    var page = 1
    /**
     * Becomes false once a scroll-triggered page load starts; in this file only onDestroyView sets
     * it back to true.
     */
    var isFirstPage = true
    var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        PLog.d("MusicSecondShareMusicFragment", "onCreate")
        super.onCreate(savedInstanceState)
        // Registration here pairs with the unregister in onDestroy, so events are received for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        PLog.d("MusicSecondShareMusicFragment", "onCreateView")
        val view = inflater.inflate(R.layout.layout_fm_fragment_second_share_music, container, false)

        slSwipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        btnLoadMore = view.findViewById(R.id.tv_load_more)
        recyclerView = view.findViewById(R.id.list_music)
        musicSearchBar = view.findViewById(R.id.search_bar)
        search = view.findViewById(R.id.search)

        // 设置 RecyclerView
        adapter = MusicListAdapter(musicList, "MusicSecondShareMusicFragment", MusicApiConstants.Companion.MusicType.TYPE_SHARE)
        adapter?.itemClickListener = MusicShareSearchClickListener(this, 0)
        btnLoadMore.setOnClickListener(MusicShareSearchClickListener(this, 1))
        btnLoadMore.visibility = View.GONE

        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without
        // change animations.
        recyclerView.setItemAnimator(null)
        recyclerView.setLayoutManager(WrapContentLinearLayoutManager(context))
        recyclerView.setAdapter(adapter)

        recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(preloadThreshold) {
            // Skipped while a request is pending; otherwise loads the next page with the current
            // keyword. After page 1 has loaded, this asks for page 2 with needToast true.
            override fun onLoadNextPage() {
                super.onLoadNextPage()
                if (loading) {
                    return
                }
                isFirstPage = false
                page++
                refreshData(page, keyword, true)
            }

            override fun onReachBottom() {
            }
        })

        slSwipeRefreshLayout.setOnRefreshListener(MusicShareRefreshListener(this))

        // 设置搜索栏
        musicSearchBar.changeHint(R.string.str_music_stock_search_hint_by_upload)
        musicSearchBar.onSearchClick = CallbackDispatcher(this, 26)
        musicSearchBar.setOnEditorAction()
        search.setOnClickListener(MusicShareSearchClickListener(this, 2))

       recyclerView.setOnEmptySpaceClickListener(MusicShareRefreshListener(this))

        // 初始加载数据
        refreshData(page, "", false)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The fragment object can outlive its view, so paging state is reset here so that the next
     * onCreateView starts again from page 1 with no keyword.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        PLog.d("MusicSecondShareMusicFragment", "onDestroyView")
        page = 1
        isFirstPage = true
        keyword = ""
        requestTask?.cancel()
        adapter?.destroy()
        job?.cancel()
        PLog.d("MusicSecondShareMusicFragment", "onDestroyView")
    }

    /**
     * Clears any search text and marks each row whose play URL is in the download-all list as
     * waiting, then redraws.
     */
    override fun onResume() {
        super.onResume()
        musicSearchBar.clearSearchInfo()
        keyword = ""
        musicList.forEach { info ->
            if (DownLoadAllController.getAllDownLoadList().map { it.getPlay_url() }.contains(info.getPlay_url())) {
                info.setState(MusicState.getStateDownWait())
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * The page and keyword arguments are passed to the request but not stored in the fields;
     * handleRefreshResult reads the page field.
     */
    fun refreshData(page: Int, keyword: String, needToast: Boolean) {
        loading = true
        slSwipeRefreshLayout.isRefreshing = true
        requestTask = MusicCompanyApi.getShareResources(keyword, page, pageSize, MusicSecondRefreshCallback(this, needToast, keyword, 1))
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        // Rank and delete events repaint the adapter from MusicStock.completedList.
        if (event.isRank() || event.isDeleteRank() || event.isDelete() || event.isRankAll()) {
            adapter?.refreshData(MusicStock.completedList)
        }
        val info = event.data
        if (info != null) {
            val infoList = adapter?.musicList
            if (infoList != null) {
                // Rows whose play URL is queued in the download-all list are shown as waiting.
                infoList.forEach { it ->
                    if (DownLoadAllController.getAllDownLoadList().map { it.getPlay_url() }.contains(it.getPlay_url())) {
                        it.setState(MusicState.getStateDownWait())
                    }
                }
                if (infoList.isEmpty()) {
                    return
                }
                // The redraw happens only when the event's play URL matches a listed row and the
                // fragment is visible; the return leaves the whole handler after the first match.
                infoList.forEach {
                    if (TextUtils.equals(info.getPlay_url(), it.getPlay_url())) {
                        if (isVisible) adapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.MusicDownLoadReset) {
        if (adapter != null) {
            val infoList = adapter?.musicList
            if (infoList != null) {
                val list = ArrayList<MusicInfo>()
                infoList.forEach {
                    if (it.getState() == MusicState.getStateDownIng() || it.getState() == MusicState.getStateDownWait()) {
                        list.add(it)
                    }
                }
                list.forEach {
                    it.setState(MusicState.getStateDownNon())
                }
            }
        }
        if (isVisible) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called with either an exception or a result. The adapter is repainted from
     * MusicStock.completedList rather than from result.docs, and the load-more button appears only
     * when that list has items.
     */
    fun handleRefreshResult(
        e: Exception?,
        result: MusicListParseBean.Data?,
        needToast: Boolean,
        keyword: String
        ) {
        if (e == null) {
            if (result != null) {
                val infoList: List<MusicInfo> = MusicStock.completedList
                adapter?.refreshData(infoList)
                if (infoList.isEmpty()) {
                    btnLoadMore.visibility = View.GONE
                } else {
                    btnLoadMore.visibility = View.VISIBLE
                }
                if (result.docs.isEmpty()) {
                    if (adapter != null) {
                        // With 40 rows shown and a total of 40, an empty third page with needToast
                        // true shows the no-more-data toast. Otherwise an empty first page for a
                        // non-empty keyword shows the no-song toast.
                        if (needToast && adapter!!.musicList.size >= result.total) {
                            ToastToolKit.showRes(R.string.str_no_more_data)
                        }else if (isFirstPage && !TextUtils.isEmpty(keyword)) {
                            ToastToolKit.showRes(R.string.str_fm_no_search_song)
                        }
                    }
                }
            } else {
                // A successful call with no data picks between the same two toasts by the same
                // flags.
                if (needToast) {
                    ToastToolKit.showRes(R.string.str_no_more_data)
                } else if (isFirstPage && !TextUtils.isEmpty(keyword)) {
                    ToastToolKit.showRes(R.string.str_fm_no_search_song)
                }
            }
        } else {
            ToastToolKit.showRes(R.string.txt_request_failed)
            // A failed next-page load steps the counter back so the same page is requested again.
            if (needToast && page > 1) {
                page--
            }
        }
        // Reached on every branch, so once handleRefreshResult runs the spinner stops and
        // onLoadNextPage can request again.
        slSwipeRefreshLayout.isRefreshing = false
        loading = false
    }
}
