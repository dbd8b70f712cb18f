/*
 * Static entry points for ordering a song or booking a large chorus. Each one converts the
 * MusicDataEntity with TransferClassHelper and asks MusicCompanyDataSource whether that song is
 * already on the menu. If it is, the method only shows toasts and returns; otherwise it hands the
 * request to MusicSocketHelper. bookLargeChorus falls back to a plain orderSong when its recipient
 * array is empty.
 */
package cybemex.project.music.musiccompany.item

import com.R
import com.garteria.ToastToolKit

import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.concrete.MusicCompanyDataSource
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.utils.TransferClassHelper

import org.json.JSONArray

class ItemDisplayer {
    companion object {
        fun bookLargeChorus(musicData: MusicDataEntity, type: String, to: JSONArray?) {
            val song = TransferClassHelper.MusicDataEntity2MusicOrderSong(musicData)
            if (MusicCompanyDataSource.hasAddToMenu(song)) {
                ToastToolKit.showRes(R.string.str_music_song_has_ordered)
                // isPlaying is true when the configured currentSong is non-null and is itself on
                // the menu. It is never compared with song, so the second toast can follow the
                // first for any duplicate.
                val currentSong = MusicCompanyConfig.currentSong
                var isPlaying = false
                if (currentSong != null) {
                    isPlaying = MusicCompanyDataSource.hasAddToMenu(currentSong)
                }
                if (isPlaying) {
                    ToastToolKit.showRes(R.string.str_music_song_is_singing)
                }
                return
            }
            // A null array and a non-empty one both send the chorus booking. Only an empty array,
            // such as JSONArray() with length 0, becomes an ordinary order without the type.
            if (to == null) {
                MusicSocketHelper.sendBookLargeChorus(musicData, type, to)
            } else if (to.length() == 0) {
                // orderSong repeats the conversion and the duplicate check before sending,
                // although the same check has already passed above.
                ItemDisplayer.orderSong(musicData)
            } else {
                MusicSocketHelper.sendBookLargeChorus(musicData, type, to)
            }
        }

        fun orderSongTo(targetUserId: String, musicData: MusicDataEntity) {
            val song = TransferClassHelper.MusicDataEntity2MusicOrderSong(musicData)
            if (MusicCompanyDataSource.hasAddToMenu(song)) {
                ToastToolKit.showRes(R.string.str_music_song_has_ordered)
                val currentSong = MusicCompanyConfig.currentSong
                var isPlaying = false
                if (currentSong != null) {
                    isPlaying = MusicCompanyDataSource.hasAddToMenu(currentSong)
                }
                if (isPlaying) {
                    ToastToolKit.showRes(R.string.str_music_song_is_singing)
                }
                return
            }
            // Sent with the target user id; orderSong uses the overload without one.
            MusicSocketHelper.sendOrderSong(song, targetUserId)
        }

        fun orderSong(musicData: MusicDataEntity) {
            val song = TransferClassHelper.MusicDataEntity2MusicOrderSong(musicData)
            if (MusicCompanyDataSource.hasAddToMenu(song)) {
                ToastToolKit.showRes(R.string.str_music_song_has_ordered)
                val currentSong = MusicCompanyConfig.currentSong
                var isPlaying = false
                if (currentSong != null) {
                    isPlaying = MusicCompanyDataSource.hasAddToMenu(currentSong)
                }
                if (isPlaying) {
                    ToastToolKit.showRes(R.string.str_music_song_is_singing)
                }
                return
            }
            MusicSocketHelper.sendOrderSong(song)
        }

    }
}
