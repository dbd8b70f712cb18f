/*
 * Shows a paged song list (recommend or search, rank, or history, chosen by listType) in a
 * swipe-to-refresh RecyclerView. loadSongs builds one request path from listType, skip, sortTime
 * and keyword and passes it to MusicCompanyApi. It runs on every resume with paging reset, and
 * again whenever the trailing load view asks for more or for a retry. A page comes back through
 * LoadUrlStockMusicCallback, which hands its docs to refreshStockMusic on the main thread for as
 * long as the view exists. refreshStockMusic then replaces or extends the adapter's items,
 * depending on the refreshing flag.
 */
package cybemex.project.music.musiccompany.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.adapter.MusicStockAdapterKt
import cybemex.project.music.musiccompany.api.MusicApiConstants
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.model.MusicStockParseBean
import cybemex.project.view.RecyclerViewAtViewPager2
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil
import unnamed.SongLibraryRefreshListener

// listType: 0 = recommend/search, 1 = rank, 2 = history
class SongLibraryFragment constructor(val listType: Int) : SafeFragment() {

    lateinit var contentView: View
    var musicList: RecyclerViewAtViewPager2? = null
    @JvmField
    var skip = 0
    @JvmField
    var sortTime: Long = 0
    var refreshing = false

    @JvmField
    var swipeRefresh: SwipeRefreshLayout? = null

    val adapter = MusicStockAdapterKt()
    val adapterHelper: QuickAdapterHelper

    var keyword = ""
    val TAG = "SongLibraryFragment"

    /**
     * Builds the helper at construction so adapterHelper exists before onCreateView attaches it to
     * the list.
     */
    init {
        val builder = QuickAdapterHelper.Builder(adapter)
        builder.setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun isAllowLoading(): Boolean {
                // Returns false while a swipe refresh is showing. It also returns false before the
                // view exists, because null == false is false.
                return (swipeRefresh?.isRefreshing == false)
            }

            override fun onLoad() {
                loadSongs(false)
            }

            override fun onFailRetry() {
                loadSongs(false)
            }
        })
        adapterHelper = builder.build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.layout_music_fragment_song_libary, container, false)
        musicList = contentView.findViewById(R.id.list_music)
        swipeRefresh = contentView.findViewById(R.id.sl_swipe)
        musicList?.itemAnimator = null
        musicList?.layoutManager = WrapContentLinearLayoutManager(MainApplication.instance)
        // NotLoading(false) means more pages may still be loaded.
        adapterHelper.trailingLoadState = LoadState.NotLoading(false)
        musicList?.adapter = adapterHelper.adapter
        swipeRefresh?.setOnRefreshListener(SongLibraryRefreshListener(this@SongLibraryFragment))
        return contentView
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts paging over from the first page.
        skip = 0
        sortTime = 0
        loadSongs(true)
    }

    fun loadSongs(refresh: Boolean) {
        var url = when (listType) {
            0 -> {
                var encodeKeyword = keyword
                try {
                    // If encoding throws, the raw keyword is used. The empty check below always
                    // tests the raw keyword.
                    encodeKeyword = URLEncoder.encode(encodeKeyword, "UTF-8")
                } catch (e: Exception) {
                }
                // Recommend/search pages start at 1. For example, skip 0 becomes 1, giving
                // buildCommendPagingUrl(1, 10).
                if (skip == 0) {
                    skip = 1
                }
                if (TextUtils.isEmpty(keyword)) {
                    MusicApiConstants.buildCommendPagingUrl(skip, 10)
                } else {
                    MusicApiConstants.buildSearchPagingUrl(skip, 10, encodeKeyword)
                }
            }

            1 -> {
                // The first rank page sends count 0; later pages send how many items are already
                // shown. For example, skip 10 with 20 items shown passes (10, 20).
                val pagingCount = if (skip == 0) 0 else adapter.items.size
                MessageFormatUtil.formatIntPair(skip, pagingCount, "/music/song/rank?skip=", "&limit=10&count=")
            }
            2 -> {
                // For example, skip 20 with sortTime 5 gives
                // "/music/song/history?skip=20&limit=10&sort_time=5".
                if (sortTime == 0.toLong()) {
                    MessageFormatUtil.wrapInt(skip, "/music/song/history?skip=", "&limit=10")
                } else {
                    "/music/song/history?skip=" + skip + "&limit=10&sort_time=" + sortTime
                }
            }
            else -> {
                ""
            }
        }
        if (refresh) {
            // A refresh clears the list and shows the spinner before the request is made.
            swipeRefresh?.isRefreshing = refresh
            adapter.submitList(emptyList())
        }
        try {
            MusicCompanyApi.getSongStock(url, SongLibraryRefreshListener(this@SongLibraryFragment))
        } catch (e: Exception) {
            // If the request throws straight away, the list is marked as ended and the error is
            // logged.
            adapterHelper.trailingLoadState = LoadState.NotLoading(true)
            LogStringUtils.debugLogConcat("error occur when refreshStock, error is ", e.message, TAG)
        }
    }

    private suspend fun refreshStockMusic(docs: ArrayList<MusicDataEntity>) {
        try {
            // An empty page means there is nothing more to load.
            if (docs.isEmpty()) {
                adapterHelper.trailingLoadState = LoadState.NotLoading(true)
                return
            }
            // The songs shown are this page's docs, which the data source has refreshed with
            // the local state; its musicList holds whichever list's page came last.
            val shown = ArrayList(adapter.items)
            // The snapshot is taken on the main thread before the switch to IO, so the filter
            // never reads the adapter's items from a background thread.
            val data = withContext(Dispatchers.IO) {
                var newList = ArrayList<MusicDataEntity>()
                // Recommend/search and history pages are used as they come. Rank pages drop any
                // song whose id is already in the snapshot.
                if (listType == 0 || listType == 2) {
                    newList.addAll(docs)
                } else {
                    // skip songs that are already shown
                    docs.forEach { music ->
                        if (!shown.any { it.id == music.id }) {
                            newList.add(music)
                        }
                    }
                }
                return@withContext newList
            }
            // A refreshing page replaces the list and scrolls to the top; any other page is
            // appended.
            if (refreshing) {
                adapter.submitList(data)
            } else {
                adapter.addAll(data)
            }
            if (refreshing) {
                musicList?.scrollToPosition(0)
            }
            adapterHelper.trailingLoadState = LoadState.NotLoading(false)
            refreshing = false
        } catch (e: Exception) {
            refreshing = false
            // The Error state lets the trailing view offer a retry, which calls onFailRetry.
            adapterHelper.trailingLoadState = LoadState.Error(e)
            LogStringUtils.debugLogConcat("error occur when refreshStockMusic, error is ", e.message, TAG)
        }
    }

    inner class LoadUrlStockMusicCallback(private val result: MusicStockParseBean.Data) : MusicCompanyDataSource.RefreshStockCallback {
        override fun onFinished() {
            val docs = result.docs
            // If the view has no lifecycle owner, for example because it has been destroyed, the
            // page is dropped.
            val owner = viewLifecycleOwnerLiveData.value ?: return
            owner.lifecycleScope.launch(Dispatchers.Main) {
                refreshStockMusic(docs)
            }
        }
    }
}
