/*
 * Reads the current user's seat position and whether they are on a seat, each time from the
 * VoiceRoomDataSourceManager singleton.
 */
package cybemex.project.voice.component

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class VoiceRoomDataRepository {

    val selfPosition: Int
        get() =
            VoiceRoomDataSourceManager.getInstance().selfPosition

    fun selfIsUpSeat(): Boolean {
        return VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()
    }
}
