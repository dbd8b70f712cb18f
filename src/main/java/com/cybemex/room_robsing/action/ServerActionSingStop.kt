package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * "end_solo": the singer has stopped and the song is being judged.
 */
class ServerActionSingStop : Keepable {
    var singer: String? = null
}
