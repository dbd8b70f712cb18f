/*
 * Keeps the song-menu tag's count in step with MusicCompanyDataSource. The count is read again on
 * creation, when the tag is shown, and whenever the public observer gets a book-song, remove-song,
 * start-sing or stop-sing message. The owner decides where that observer is registered. Both
 * destroy methods are empty, so nothing is released here.
 */
package cybemex.project.voice.musiccompany.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.mirezo.action.Destroyable
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.voice.musiccompany.view.SongMenuViewTag

class MusicTitleView(context: Context, contentView: ViewGroup) : Destroyable {

    private val TAG = "MusicTitleView"

    private val songMenu: SongMenuViewTag

    val observer: AbstractSocketMessageHandler

    init {
        songMenu = contentView.findViewById(R.id.so_music_song_menu)
        PLog.d(TAG, "MusicTitleView init")
        refreshSongNumber()
        observer = object : AbstractSocketMessageHandler() {
            override fun handleBookSong(bean: VoiceMessageBean?) {
                refreshSongNumber()
            }

            override fun handleRemoveSong(bean: VoiceMessageBean?) {
                refreshSongNumber()
            }

            override fun handleStartSing(bean: VoiceMessageBean?) {
                refreshSongNumber()
            }

            override fun handleStopSing(bean: VoiceMessageBean?) {
                refreshSongNumber()
            }

            override fun destroy() {
            }
        }
    }


    fun setOnMenuClickListener(onClickListener: View.OnClickListener) {
        songMenu.setOnClickListener(onClickListener)
    }

    fun showSongMenu() {
        songMenu.visibility = View.VISIBLE
        // The count is read again on show, not taken from the last value the tag displayed.
        refreshSongNumber()
    }

    fun hideSongMenu() {
        songMenu.visibility = View.GONE
    }

    /**
     * Nothing is cached. Each call asks the data source for the current count.
     */
    fun refreshSongNumber() {
        songMenu.refreshSongNumber(MusicCompanyDataSource.getSongMenuNumber())
    }

    override fun destroy() {

    }
}
