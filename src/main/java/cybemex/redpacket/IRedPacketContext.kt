/*
 * Gives red packet screens the room config and packet details; time defaults to the system clock.
 */
package cybemex.redpacket

import cybemex.redpacket.model.RedPacketRoomConfig

interface IRedPacketContext {
    fun getRoomConfig(): RedPacketRoomConfig
    fun getCoverType(): String
    fun getSenderId(): String
    fun getToken(): String
    fun getPacketId(): String
    /**
     * Implementers may override this, as RedpacketServiceImpl does with a config-derived value.
     */
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()
}
