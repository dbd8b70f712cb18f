/*
 * Defaults let Special() be built without arguments; equality compares both fields.
 */
package cybemex.redpacket.model

import com.mirezo.action.Keepable

data class Special(
        var expireTime: Int = 0,
        var type: String = ""
) : Keepable
