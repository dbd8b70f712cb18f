/*
 * Lists downloaded songs under a search bar. A single list, musics, is held by reference by the
 * adapter as orderedSongs and is also handed to the search bar. refresh reloads it from
 * MusicCompanyDataSource.downLoadedList, and the search callback replaces its contents with the
 * filtered result. Clearing the search reloads the full list. Because the adapter reads this same
 * object, each change is followed by notifyDataSetChanged.
 */
package cybemex.project.music.musiccompany.component

import android.view.View
import com.R
import com.mirezo.action.Destroyable
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.adapter.MusicOrderedAdapter
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.view.SearchBar
import cybemex.project.view.RecyclerViewAtViewPager2

/**
 * 本地曲库的展示
 */
class MusicOredredDisplayer constructor(viewGroup: View) : Destroyable {

    private var list_music: RecyclerViewAtViewPager2
    private var search_bar: SearchBar

    private var musics: ArrayList<MusicDataEntity>

    private var musicStockAdapter: MusicOrderedAdapter;

    private var contentView: View = viewGroup


    init {
        list_music = viewGroup.findViewById(R.id.list_music);
        search_bar = viewGroup.findViewById(R.id.search_bar)

        musics = ArrayList()
        musicStockAdapter = MusicOrderedAdapter().apply { orderedSongs = musics };

        list_music.layoutManager =
                WrapContentLinearLayoutManager(contentView.context)
        list_music.adapter = musicStockAdapter

        refresh()
        search_bar.setCallBack { s ->
            /**
             * 有数据
             */
            refreshFilterMusic(s);
        }

        // The cleared text str is ignored; clearing always reloads the complete downloaded list.
        search_bar.onClearListener = { str ->
            /**
             * 清空搜索后恢复完整列表
             */
            refresh()
        }
    }

    private fun refreshFilterMusic(list: List<MusicDataEntity>) {
        // Contents are changed in place rather than swapping the list, so the adapter keeps
        // reading the same object.
        musics.clear()
        musics.addAll(list)
        musicStockAdapter.notifyDataSetChanged()
    }

    /**
     * The list is emptied without notifying the adapter.
     */
    override fun destroy() {
        musics.clear()
        search_bar.hideKeyBoard()
    }

    fun refresh() {
        musics.clear()
        musics.addAll(MusicCompanyDataSource.downLoadedList)
        // Reassigning the same object keeps the adapter pointed at musics.
        musicStockAdapter.orderedSongs = musics
        musicStockAdapter.notifyDataSetChanged()
        search_bar.changeStock(musics)
    }

}
