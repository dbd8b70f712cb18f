/*
 * Keepable action class whose companion holds the "like" action string constant.
 */
package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

class ServerActionLike : Keepable {
    companion object {
        const val LIKE = "like"
    }
}
