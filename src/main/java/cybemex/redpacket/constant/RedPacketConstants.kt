/*
 * Declares a class whose companion object holds no members.
 */
package cybemex.redpacket.constant

class RedPacketConstants {

    companion object {
    }
}
