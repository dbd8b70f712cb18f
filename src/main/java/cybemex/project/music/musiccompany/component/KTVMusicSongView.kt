/*
 * Shows the room's ordered song queue in a RecyclerView and keeps it current. The list is filled
 * once at construction. After that, each event handler in the observer except destroy reloads the
 * whole list from MusicCompanyDataSource and passes it to the adapter. These events are join,
 * leave, kick-out, book, peak, remove, the seat changes and start-sing. There is no per-item
 * update, and destroy releases nothing.
 */
package cybemex.project.music.musiccompany.component

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.mirezo.action.Destroyable
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.musiccompany.adapter.MusicSongOrderAdapter
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.model.MusicOrderSong
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean

class KTVMusicSongView constructor(context: Context, contentView: View) : Destroyable {

    val observer: AbstractSocketMessageHandler

    /**
     * Starts empty and is filled by refreshList.
     */
    private var mMusicSongOrderAdapter: MusicSongOrderAdapter = MusicSongOrderAdapter(ArrayList())

    var contentView: View = contentView

    private var mKTVMusicSongRv: RecyclerView = contentView.findViewById<RecyclerView>(R.id.ktv_music_song_rv)

    init {
        mKTVMusicSongRv.layoutManager = WrapContentLinearLayoutManager(context)
        mKTVMusicSongRv.adapter = mMusicSongOrderAdapter
        // Initial fill, done before the observer exists, so the queue is shown even if no socket
        // event ever arrives.
        refreshList()

        observer = object : AbstractSocketMessageHandler() {

            override fun destroy() {

            }

            override fun handleJoin(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleLeave(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleKickOut(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleBookSong(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handlePeakSong(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleRemoveSong(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleUpSeat(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleDownSeat(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleForceSeat(bean: VoiceMessageBean?) {
                refreshList()
            }

            override fun handleStartSing(bean: VoiceMessageBean?) {
                // Unlike the other handlers, this one keeps the base class behaviour by calling
                // super before refreshing.
                super.handleStartSing(bean)
                refreshList()
            }

        }
    }

    override fun destroy() {
    }

    /**
     * Replaces the adapter contents with a fresh copy of the ordered songs. A thrown Error is
     * caught and ignored, leaving the previous list on screen, but Exceptions are not caught here.
     */
    fun refreshList() {
        try {
            val orderedSongs: ArrayList<MusicOrderSong> = MusicCompanyDataSource.getOrderedSongs()
            mMusicSongOrderAdapter.refresh(orderedSongs)
        } catch (e: Error) {
        }
    }
}
