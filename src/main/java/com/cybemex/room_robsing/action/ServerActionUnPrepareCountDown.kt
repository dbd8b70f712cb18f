package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * The count down before the game start is cancelled.
 */
class ServerActionUnPrepareCountDown : Keepable {
    companion object {
        const val STOP_COUNT_DOWN = "stop_count_down"
    }
}
