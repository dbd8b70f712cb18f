package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * Nobody grabbed the song in time.
 */
class ServerActionNoneRob : Keepable {
    companion object {
        const val NONE_SOLO = "none_solo"
    }
}
