/*
 * One playlist row: addedNum counts offered songs already stored in it, and imageRes defaults to
 * ic_song_list.
 */
package cybemex.project.music.entity

import com.R
import com.mirezo.action.Keepable

class MusicListInfo : Keepable {
    var name: String = ""
    var user_id: String = ""
    var count = 0
    var update_time = ""
    var plist_id = 0
    var addedNum = 0
    var imageRes = R.drawable.ic_song_list
}
