/*
 * Carries a fetched song list with its success flag, count and update time; songs is empty by
 * default.
 */
package cybemex.project.music.entity

import com.mirezo.action.Keepable
import cybemex.project.common.room.entity.SongEntityNew

class MusicOptionEntity : Keepable {
    var success = false
    var count = 0
    var update_time = ""
    var songs: List<SongEntityNew> = arrayListOf()
}
