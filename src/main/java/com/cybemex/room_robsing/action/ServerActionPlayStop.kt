/*
 * Keepable action class whose companion constant PLAY_STOP holds the string "stop_solo".
 */
package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

class ServerActionPlayStop : Keepable {
    companion object {
        const val PLAY_STOP = "stop_solo"
    }
}
