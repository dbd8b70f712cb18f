package com.cybemex.room_robsing.action

import com.mirezo.action.Keepable

/**
 * "solo_light_info": how many free cheers are left, and the price of a paid one.
 */
class ServerActionBoomShow : Keepable {
    var free_light: Int = 0
    var price: Price? = null

    class Price : Keepable {
        var count: Int = 0
        var type: String? = null
    }
}
