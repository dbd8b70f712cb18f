/*
 * Sends a clicked song's id and order id to MusicSocketHelper, choosing the call by the type fixed
 * at construction.
 */
package unnamed

import android.view.View
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.model.MusicOrderSong

class MusicSongClickListener(
        val song: MusicOrderSong,
        val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 removes the song from the menu, and every other value calls peakSong.
        when (type) {
            0 -> {
                MusicSocketHelper.removeSongFromMenu(song.id, song.orderId)
            }
            else -> {
                MusicSocketHelper.peakSong(song.id, song.orderId)
            }
        }
    }
}
