/*
 * Mutable data holder for one game room's listing: password flag, type strings, player count,
 * optional member list and display text, with a nested member record.
 */
package com.android.firefox.model

import com.mirezo.action.Keepable

class FireFoxRoomInfo: Keepable {
    var needPassword: Boolean = false
    var child_type: String = ""
    var type: String = ""
    var playing: Int = 0
    var room_id: String = ""
    var users: List<User>? = null
    var image: String = ""
    var title: String = ""
    var name: String = ""

    class User : Keepable {
        var avatar: String = ""
        var id: String = ""
        var name: String = ""
    }
}
