/*
 * Lists the downloaded songs in a RecyclerView and lets the SearchBar narrow that list. The
 * adapter is built over the musics list, and both refresh and refreshFilterMusic clear and refill
 * that same list before telling the adapter. The SearchBar gets the downloaded list as its stock.
 * The callback set last in init copies each filtered result into musics.
 */
package cybemex.project.voice.musiccompany.component

import androidx.recyclerview.widget.RecyclerView
import android.view.View

import com.AppResources
import com.mirezo.action.Destroyable

import cybemex.project.common.db.entity.MusicDataEntity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.musiccompany.adapter.MusicOrderedAdapter
import cybemex.project.voice.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.voice.musiccompany.view.SearchBar

class MusicOredredDisplayer(viewGroup: View) : Destroyable {
    private val contentView: View
    /**
     * This list is handed to the adapter in init and is only changed in place, never reassigned.
     */
    private val musics: ArrayList<MusicDataEntity>
    private var musicStockAdapter: MusicOrderedAdapter
    private var musicData: MusicDataEntity? = null

    init {
        this.contentView = viewGroup
        musics = arrayListOf()
        musicStockAdapter = MusicOrderedAdapter(musics)
        // The layout manager is built from the view's own context.
        contentView.findViewById<RecyclerView>(AppResources.IdRes.list_music).layoutManager = WrapContentLinearLayoutManager(contentView.context)
        contentView.findViewById<RecyclerView>(AppResources.IdRes.list_music).adapter = musicStockAdapter
        refresh()
        contentView.findViewById<SearchBar>(AppResources.IdRes.search_bar).setCallBack { musicStockAdapter.updateData(it) }
        contentView.findViewById<SearchBar>(AppResources.IdRes.search_bar).changeStock(MusicCompanyDataSource.getDownLoadedList())
        // replaces the previous callback once the stock has been set
        contentView.findViewById<SearchBar>(AppResources.IdRes.search_bar).setCallBack { refreshFilterMusic(it) }
    }

    fun refresh() {
        musics.clear()
        // For example, with three downloaded songs, musics ends up holding exactly those three,
        // even if an earlier search had cut it to one.
        musics.addAll(MusicCompanyDataSource.getDownLoadedList())
        musicStockAdapter.updateData(musics)
        // The search bar gets the refreshed list as its stock, so later searches work over the
        // current downloads.
        contentView.findViewById<SearchBar>(AppResources.IdRes.search_bar).changeStock(musics)
    }

    private fun refreshFilterMusic(list: List<MusicDataEntity>) {
        // Clearing first means an empty search result leaves musics empty, and the list shows no
        // rows.
        musics.clear()
        musics.addAll(list)
        // musics has already been refilled, so the adapter is only told to redraw everything.
        musicStockAdapter.notifyDataSetChanged()
    }

    override fun destroy() {

    }
}
