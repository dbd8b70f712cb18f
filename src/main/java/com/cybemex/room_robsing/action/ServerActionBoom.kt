package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * "solo_light": user from cheers for user to.
 */
class ServerActionBoom : Keepable {
    var from: String = ""
    var to: String = ""
}
