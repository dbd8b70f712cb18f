/*
 * Wraps a mutable list of Data entries with a version number.
 */
package cybemex.redpacket.model

import com.mirezo.action.Keepable

class RedPacketSpecialConfigBean(
        var data: MutableList<Data>,
        var version: Int
) : Keepable
