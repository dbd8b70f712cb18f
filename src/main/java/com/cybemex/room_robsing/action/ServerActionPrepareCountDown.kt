package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * The count down before the game starts; duration in ms.
 */
class ServerActionPrepareCountDown : Keepable {
    var duration: Int = 0

    companion object {
        const val START_COUNT_DOWN = "start_count_down"
    }
}
