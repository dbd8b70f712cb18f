/*
 * Holds one page of a room listing: the counters limit, page, pages, total and skip, plus the
 * rooms. Each room carries its user count, playing value, password flag, id, song style and seated
 * users.
 */
package com.cybemex.lib_common.old.model.action

import com.mirezo.action.Keepable

class RobSingNewRoomBean : Keepable {

    var limit: Int = 0
    var page: Int = 0
    var pages: Int = 0
    var total: Int = 0
    var skip: Int = 0
    /**
     * rooms and users default to null, not to empty lists, so readers must null-check them.
     */
    var rooms: ArrayList<RobSingRoom>? = null

    class RobSingRoom : Keepable {

        var userCount: Int = 0
        var playing: Int = 0
        var needPassword: Boolean = false
        val room_id: String = ""
        val song_style: String = ""
        var users: List<User>? = null

    }

    class User : Keepable {
        var position: Int = 0
        val id: String = ""
        val avatar: String = ""
        val name: String = ""
    }
}
