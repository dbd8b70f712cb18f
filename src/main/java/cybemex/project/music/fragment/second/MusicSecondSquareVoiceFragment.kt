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

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.fmroom.model.FMSquareAudios
import cybemex.project.music.MusicStock
import cybemex.project.music.adapter.MusicListAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.view.RecyclerViewAtViewPager2

import unnamed.CallbackDispatcher
import unnamed.LogStringUtils
import unnamed.MusicSquareListeners
import unnamed.SquareVoiceClickListener

/**
 * The public voices of the square, paged by the server's offset (FMSquareAudios.to), with keyword
 * search and pull to refresh. Its rows are MusicStock's paused list, as the album page's are the
 * ready list.
 */
@ExperimentalCoroutinesApi
class MusicSecondSquareVoiceFragment : Fragment() {

    companion object {
        private const val TAG = "MusicSecondSquareVoiceFragment"
    }

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerViewAtViewPager2
    lateinit var loadMoreButton: TextView
    lateinit var musicSearchBar: MusicSearchBar
    lateinit var searchButton: TextView
    var adapter: MusicListAdapter? = null
    var job: Job? = null
    var requestTask: RequestTask? = null
    var loading = false
    val musicList = ArrayList<MusicInfo>()
    val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
        LogStringUtils.debugLogThrowable("协程异常: ", TAG, throwable)
    })

    val pageSize = 20
    /** The offset of the next page, as the server's last answer gave it. */
    var page = 0L
    /** True until a scroll or the load-more button asks for a further page. */
    var firstPage = true
    var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        PLog.d(TAG, "onCreateView")
        val view = inflater.inflate(R.layout.layout_fm_fragment_second_square_voice, container, false)
        loadMoreButton = view.findViewById(R.id.tv_load_more)
        swipeRefreshLayout = view.findViewById(R.id.sl_swipe)
        recyclerView = view.findViewById(R.id.list_music)
        musicSearchBar = view.findViewById(R.id.search_bar)
        searchButton = view.findViewById(R.id.search)

        adapter = MusicListAdapter(musicList, TAG, MusicApiConstants.Companion.MusicType.TYPE_SQUARE)
        loadMoreButton.setOnClickListener(SquareVoiceClickListener(this, 1))
        loadMoreButton.visibility = View.GONE
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(pageSize / 2) {
            override fun onLoadNextPage() {
                if (loading) return
                firstPage = false
                loadData(page, keyword, true)
            }

            override fun onReachBottom() = Unit
        })

        val listeners = MusicSquareListeners(this)
        swipeRefreshLayout.setOnRefreshListener(listeners)
        recyclerView.setOnEmptySpaceClickListener(listeners)
        musicSearchBar.changeHint(R.string.str_music_stock_search_hint_by_name)
        musicSearchBar.onSearchClick = CallbackDispatcher(this, 27)
        musicSearchBar.setOnEditorAction()
        searchButton.setOnClickListener(SquareVoiceClickListener(this, 2))

        loadData(page, "", false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        page = 0L
        firstPage = true
        keyword = ""
        requestTask?.cancel()
        adapter?.destroy()
        job?.cancel()
    }

    /** Sets the loading flag and spinner, which applyRefreshResult always clears. */
    fun loadData(page: Long, keyword: String, needToast: Boolean) {
        loading = true
        swipeRefreshLayout.isRefreshing = true
        requestTask = MusicCompanyApi.getPublicVoice(keyword, page, pageSize, MusicSecondRefreshCallback(this, needToast, keyword, 2))
    }

    /** Shows the paused list that the callback refreshed; result only decides the toast. */
    fun applyRefreshResult(e: Exception?, result: FMSquareAudios?, needToast: Boolean, keyword: String) {
        if (e == null) {
            val list = MusicStock.pausedList
            adapter?.refreshData(list)
            musicSearchBar.changeStock(list)
            loadMoreButton.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            if (result == null || result.datas.isNullOrEmpty()) {
                if (needToast) {
                    ToastToolKit.showRes(R.string.str_no_more_data)
                } else if (firstPage && !TextUtils.isEmpty(keyword)) {
                    ToastToolKit.showRes(R.string.str_fm_no_search_song)
                }
            }
        } else {
            ToastToolKit.showRes(R.string.txt_request_failed)
        }
        swipeRefreshLayout.isRefreshing = false
        loading = false
    }
}
