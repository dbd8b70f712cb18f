/*
 * Describes a song being prepared for singing: the outer bean holds one nullable PrepareSong with
 * media links, booking and room details, plus optional PrepareSongUser lists for bookers and large
 * chorus users.
 */
package cybemex.project.music.musiccompany.model

import com.mirezo.action.Keepable

import java.io.Serializable

class PrepareSingBean : Keepable, Serializable {

    var song: PrepareSong? = null

    class PrepareSong : Keepable, Serializable {
        var music_id: String = ""
        var id: String = ""
        var author_name: String = ""
        var img: String = ""
        var timelength: String = ""
        var lyric_url: String = ""
        var song_name: String = ""
        var play_url: String = ""
        var booker: String = ""
        var room_id: String = ""
        var booker_name: String = ""
        var booker_avatar: String = ""
        /**
         * Unlike the other numbers here, quality defaults to 3 rather than 0 when never set.
         */
        var quality: Int = 3
        var book_type: String = ""
        var lyrics_type: String = ""

        var start_time: Long = 0L

        /**
         * These lists are nullable, unlike the string fields, so they need a null check before
         * iterating.
         */
        var bookers: List<PrepareSongUser>? = null
        var large_chorus_users: List<PrepareSongUser>? = null
        var large_chorus_allow_ids: List<String>? = null
        var large_chorus_type: String = ""

        /**
         * Only ten fields appear; id, booker_avatar, quality, book_type, lyrics_type, start_time
         * and the booker and large chorus fields are left out.
         */
        override fun toString(): String {
            return "PrepareSong(" +
                    "music_id='$music_id', " +
                    "author_name='$author_name', " +
                    "img='$img', " +
                    "timelength='$timelength', " +
                    "lyric_url='$lyric_url', " +
                    "song_name='$song_name', " +
                    "play_url='$play_url', " +
                    "booker='$booker', " +
                    "room_id='$room_id', " +
                    "booker_name='$booker_name'" +
                    ")"
        }
    }

    class PrepareSongUser : Keepable, Serializable {
        var uid: Int = 0
        var user_id: String = ""
        var name: String = ""
        var avatar: String = ""
        var type: String = ""
    }

    /**
     * Embeds the song's own toString, or prints song=null when no song is set.
     */
    override fun toString(): String {
        return "PrepareSingBean(song=$song)"
    }
}
