package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

import cybemex.project.common.model.EnterRoomResult

/**
 * "try_solo": a user grabs the song.
 */
class ServerActionRobSing : Keepable {
    class PayLoad : Keepable {
        val user: EnterRoomResult.EnterRoomUserItem? = null
    }
}
