/*
 * Describes one song by id, title, singer, lyrics, play URL and status. Every field defaults to an
 * empty string.
 */
package cybemex.project.common.model

import com.mirezo.action.Keepable

class SoloSong : Keepable {
    var id: String = ""
    var title: String = ""
    var singer: String = ""
    var play_lyrics: String = ""
    var sing_lyrics: String = ""
    var play_url: String = ""
    var status: String = ""
}
