/*
 * Shows the ordered-song list and a title giving the menu count against the configured capacity,
 * both read from MusicCompanyDataSource. refreshList and refreshTitle read the data source again
 * on every call. The observer handler reruns both refreshes on book, peak and remove song messages
 * and ignores what the messages contain. The view stays current only while something delivers
 * messages to that handler.
 */
package cybemex.project.voice.musiccompany.component

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.AppResources
import com.mirezo.action.Destroyable

import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.musiccompany.adapter.MusicSongOrderAdapter
import cybemex.project.voice.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig

class MusicSongMenuView(context: Context, contentView: View) : Destroyable {


    private val tvTitle: TextView
    private val orderedSongList: RecyclerView
    private val adapter: MusicSongOrderAdapter

    init {
        // Both casts assume these ids point to a TextView and a RecyclerView; any other type
        // throws ClassCastException here, while the object is being built.
        tvTitle = contentView.findViewById<View>(AppResources.IdRes.tv_title) as TextView
        orderedSongList = contentView.findViewById<View>(AppResources.IdRes.rv_music_order_song) as RecyclerView
        adapter = MusicSongOrderAdapter(MusicCompanyDataSource.getOrderedSongs())
        orderedSongList.layoutManager = WrapContentLinearLayoutManager(context)
        orderedSongList.adapter = adapter
        // Both refreshes run once here, so the view starts out matching the data source.
        refreshList()
        refreshTitle()
    }

    fun refreshTitle() {
        // The format string receives the count first, then the capacity; for example, 3 songs on
        // the menu and a capacity of 10 fill it with 3 and 10.
        tvTitle.text = MessageUtils.getString(AppResources.StringRes.str_music_song_menu_title, MusicCompanyDataSource.getSongMenuNumber(), MusicCompanyConfig.maxSongMenuCapacity())
    }

    fun refreshList() {
        adapter.updateData(MusicCompanyDataSource.getOrderedSongs())
    }

    override fun destroy() {

    }

    val observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        // The bean may be null and is never read; each handler only reads the data source again.
        override fun handleBookSong(bean: VoiceMessageBean?) {
            refreshTitle()
            refreshList()
        }

        override fun handlePeakSong(bean: VoiceMessageBean?) {
            refreshTitle()
            refreshList()
        }

        override fun handleRemoveSong(bean: VoiceMessageBean?) {
            refreshTitle()
            refreshList()
        }

        override fun destroy() {
        }
    }
}
