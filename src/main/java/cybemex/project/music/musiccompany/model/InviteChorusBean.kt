/*
 * Holds a chorus invitation: the inviting user and the song as nullable nested objects, plus the
 * invitation id, lyrics type and countdown, all with empty or zero defaults.
 */
package cybemex.project.music.musiccompany.model

import com.mirezo.action.Keepable

import java.io.Serializable

class InviteChorusBean : Keepable, Serializable {

    /**
     * Both nested objects start as null, so readers must handle a missing sender or song.
     */
    var from_user: InviteChorusBeanFromUset? = null
    var song: InviteChorusBeanSong? = null
    var id: String = ""
    var lyrics_type: String = ""
    var countdown: Long = 0L

    class InviteChorusBeanSong : Keepable, Serializable {
        var music_id: String = ""
        var name: String = ""
        var play_url: String = ""
    }

    class InviteChorusBeanFromUset : Keepable, Serializable {
        var user_id: String = ""
        var image: String = ""
        var name: String = ""
    }
}
