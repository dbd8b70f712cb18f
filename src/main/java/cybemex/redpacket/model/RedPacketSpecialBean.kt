/*
 * Pairs a default type with a list of special entries.
 */
package cybemex.redpacket.model

import com.mirezo.action.Keepable

data class RedPacketSpecialBean(
        val default_type:String,
        val list: List<Special>
) : Keepable
