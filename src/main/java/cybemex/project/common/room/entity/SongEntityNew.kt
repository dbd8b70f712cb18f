/*
 * Extends SongEntity with two string fields, each starting empty.
 */
package cybemex.project.common.room.entity

import com.mirezo.action.Keepable

class SongEntityNew : SongEntity(), Keepable {
    var _id: String = ""
    var update_time: String = ""
}
