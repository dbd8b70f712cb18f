package unnamed

import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.manager.FmCompanyManager

/**
 * Runs once FmCompanyManager.exitRoom has left the old voice room (FMRoomContextImpl.switchGmeRoom,
 * kind 4): enters roomId with the room's current GME settings, as renterGME does. When the
 * switch recorded the playing song, it is recovered once the new room is entered.
 */
class GmeRoomSwitchCallback(
    private val manager: FmCompanyManager,
    private val roomId: String,
    private val context: FMRoomContextImpl,
    private val record: Boolean,
    private val kind: Int
) : Runnable, GMEEnterCallback {

    override fun run() {
        manager.enterRoom(
            roomId, context.getGmeQuality(), context.getSoundType(),
            context.getGmeToken(), context.getGmeTokenV3(), context.getGmeVersion(), this
        )
    }

    override fun onSuccess() {
        if (record) {
            manager.recover()
        }
    }

    override fun onFailure(msg: String?) {
    }
}
