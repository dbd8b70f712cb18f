/*
 * Keepable action class whose companion constant UNLIKE holds the string "un_like".
 */
package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

class ServerActionUnLike : Keepable {
    companion object {
        const val UNLIKE = "un_like"
    }
}
