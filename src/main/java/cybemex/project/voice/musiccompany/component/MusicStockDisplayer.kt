/*
 * Shows a paged song list in a RecyclerView, filled either from recommendation pages or from
 * keyword search pages, and one "load more" button drives both. A search submission starts search
 * paging at page 1. The button pages recommendations while pageIndex is 0 and pages searches
 * otherwise. Each request makes the button unclickable and handles its result through safeHandler.
 * The result goes into MusicCompanyDataSource, then refreshStock or refreshStockByCommend copies
 * it into the musics list shared with the adapter and the search bar, and the button becomes
 * clickable again. Download-state callbacks just redraw the adapter.
 */
package cybemex.project.voice.musiccompany.component

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.ResultCallback
import java.net.URLEncoder
import cybemex.project.MainApplication
import cybemex.project.common.db.entity.MusicDataEntity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.musiccompany.adapter.MusicStockAdapter
import cybemex.project.voice.musiccompany.api.MusicStockApi
import cybemex.project.voice.musiccompany.api.MusicStockUrls
import cybemex.project.voice.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.voice.musiccompany.model.MusicStockParseBean
import cybemex.project.voice.musiccompany.view.SearchBar

class MusicStockDisplayer(viewGroup: View) : MusicStateSwitcher(), Destroyable {

    private val TAG = "MusicStockDisplayer"
    /**
     * A pageIndex of 0 means no search is active, and search pages start at 1. prePageIndex holds
     * the last page that was shown, so a failed request can roll back and a refresh can tell a
     * repeat from a new page.
     */
    private var pageIndex = 0
    private var prePageIndex = 0
    /**
     * This same list instance goes to the adapter and the search bar, so clearing or adding here
     * changes the data they hold.
     */
    private val musics = ArrayList<MusicDataEntity>()
    private val contentView: View
    private var musicStockAdapter: MusicStockAdapter
    private var musicData: MusicDataEntity? = null
    private var safeHandler: SafeHandler
    private var keyword = ""
    /**
     * Both recommendation indexes start at 1, so the first recommendation load counts as the same
     * page and replaces the list instead of appending.
     */
    private var commendPageIndex = 1
    private var commendPrePageIndex = 1

    init {
        contentView = viewGroup
        musicStockAdapter = MusicStockAdapter(musics)
        safeHandler = SafeHandler()
        contentView.findViewById<RecyclerView>(R.id.list_music).layoutManager = WrapContentLinearLayoutManager(MainApplication.instance)
        contentView.findViewById<RecyclerView>(R.id.list_music).adapter = musicStockAdapter
        contentView.findViewById<SearchBar>(R.id.search_bar).changeStock(musics)
        contentView.findViewById<SearchBar>(R.id.search_bar).setCallBack {
            musicStockAdapter.updateData(it)
        }
        // Setting both indexes to 1 makes refreshStock treat the result as the same page. A new
        // search therefore replaces the list and does not scroll.
        contentView.findViewById<SearchBar>(R.id.search_bar).setOnSearchClick {
            keyword = it
            pageIndex = 1
            prePageIndex = 1
            loadMusic()
        }
        contentView.findViewById<TextView>(R.id.tv_music_stock_load_more).setOnClickListener {
            // without an active search, paging goes through the recommended songs
            if (pageIndex <= 0) {
                // The page index moves forward before the request. If the request fails, the index
                // is restored from commendPrePageIndex.
                commendPageIndex += 1
                loadCommendMusic()
            } else {
                pageIndex += 1
                loadMusic()
            }
        }
    }

    /**
     * Returns to the no-search state. pageIndex 0 sends the next "load more" click to
     * recommendations, and the recommendation indexes go back to 1 so the next recommendation load
     * replaces the list.
     */
    fun reset() {
        keyword = ""
        pageIndex = 0
        prePageIndex = 0
        contentView.findViewById<SearchBar>(R.id.search_bar).clearSearchInfo()
        commendPageIndex = 1
        commendPrePageIndex = 1
        musics.clear()
        musicStockAdapter.notifyDataSetChanged()
    }

    public fun loadCommendMusic() {
        // The button stays unclickable until canLoad runs in the success branch, the failure
        // branch or the catch.
        noLoad()
        // Asks for page commendPageIndex, 10 songs per page.
        val mURL = MusicStockUrls.commendUrl(commendPageIndex, 10)
        try {
            MusicStockApi.requestCommend(mURL) { data, e ->
                PLog.d(TAG, "getRecommendSong: $data")
                // Results are handled through safeHandler, and destroy removes any posts still
                // pending.
                safeHandler.postSafely {
                    PLog.d(TAG, "getRecommendSong, result is $data")
                    if (data != null) {
                        // An empty page still goes on to refresh. On a new page nothing is
                        // appended. On the same page the list is cleared, and the empty list hides
                        // the button.
                        if (data.docs.isEmpty()) {
                            ToastToolKit.showRes(R.string.recycler_swipe_more_not)
                        }
                        MusicCompanyDataSource.refreshStock(data.docs)
                        refreshStockByCommend()
                    } else {
                        // A failed response keeps the list, restores the page index and re-enables
                        // the button.
                        PLog.d(TAG, "getRecommendSong failed, error is ${e?.message}")
                        commendPageIndex = commendPrePageIndex
                        canLoad()
                    }
                }
                PLog.d(TAG, "getRecommendSong after : $data")
            }
        } catch (e: Exception) {
            canLoad()
            PLog.d(TAG, "error occur when refreshStock, error is ${e.message}")
        }
    }

    private fun loadMusic() {
        noLoad()
        // If encoding throws, the raw keyword goes into the URL.
        val pageKeyword = try {
            URLEncoder.encode(keyword, "UTF-8")
        } catch (e: Exception) {
            keyword
        }
        val mURL = MusicStockUrls.searchUrl(pageKeyword, pageIndex, 10)
        try {
            MusicStockApi.requestSearch(mURL) { data, e ->
                safeHandler.postSafely {
                    if (data != null) {
                        if (data.docs.isEmpty()) {
                            ToastToolKit.showRes(R.string.recycler_swipe_more_not)
                        }
                        MusicCompanyDataSource.refreshStock(data.docs)
                        refreshStock()
                    } else {
                        PLog.d(TAG, "searchSong failed, error is ${e?.message}")
                        pageIndex = prePageIndex
                        canLoad()
                    }
                }
            }
        } catch (e: Exception) {
            canLoad()
            PLog.d(TAG, "error occur when refreshStock, error is ${e.message}")
        }
    }

    /**
     * This only stores the entity. The other state callbacks redraw the whole list.
     */
    override fun switchMusic(musicData: MusicDataEntity): MusicStockDisplayer {
        this.musicData = musicData
        return this
    }

    override fun switchToOrder() {
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun switchToDownLoading() {
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun switchToDownPause() {
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun switchToDownLoaded() {
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun switchToDownFailed() {
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun switchProgress(progress: Int) {
        musicStockAdapter.notifyDataSetChanged()
    }

    /**
     * Updates every entry whose id matches, then redraws only the given position, passing the
     * progress as the payload.
     */
    override fun refresh(musicData: MusicDataEntity, position: Int) {
        musics.forEach {
            if (TextUtils.equals(musicData.id, it.id)) {
                it.refresh(musicData)
            }
        }
        musicStockAdapter.notifyItemChanged(position, musicData.progress)
    }

    private fun refreshStock() {
        // a result for the same page replaces the list, a new page is appended
        val isSamePage = prePageIndex == pageIndex
        if (isSamePage) {
            musics.clear()
        }
        musics.addAll(MusicCompanyDataSource.getMusicList())
        // If the list is still empty after merging, a toast is shown and the button is hidden.
        if (musics.isNotEmpty()) {
            musicStockAdapter.updateData(musics)
            val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
            view.visibility = View.VISIBLE
        } else {
            ToastToolKit.showRes(R.string.str_music_stock_empty)
            val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
            view.visibility = View.GONE
        }
        prePageIndex = pageIndex
        if (!isSamePage) {
            scrollToBottom()
        }
        canLoad()
    }

    /**
     * This follows the same same-page-or-append rule as refreshStock, but with the recommendation
     * indexes.
     */
    private fun refreshStockByCommend() {
        val isSamePage = commendPrePageIndex == commendPageIndex
        if (isSamePage) {
            musics.clear()
        }
        musics.addAll(MusicCompanyDataSource.getMusicList())
        if (musics.isNotEmpty()) {
            musicStockAdapter.updateData(musics)
            val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
            view.visibility = View.VISIBLE
        } else {
            ToastToolKit.showRes(R.string.str_music_stock_empty)
            val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
            view.visibility = View.GONE
        }
        commendPrePageIndex = commendPageIndex
        if (!isSamePage) {
            scrollToBottom()
        }
        canLoad()
    }

    private fun scrollToBottom() {
        contentView.findViewById<RecyclerView>(R.id.list_music).scrollToPosition(musics.size - 1)
    }

    private fun canLoad() {
        val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
        view.isClickable = true
    }

    private fun noLoad() {
        val view = contentView.findViewById<TextView>(R.id.tv_music_stock_load_more)
        view.isClickable = false
    }

    /**
     * Removing pending posts stops late results from touching the views. The search indexes are
     * set to 1, so until reset runs, the button pages searches.
     */
    override fun destroy() {
        safeHandler.removeCallbacksAndMessages(null)
        prePageIndex = 1
        pageIndex = 1
    }

}
