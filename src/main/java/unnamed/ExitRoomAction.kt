package unnamed

import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.fmroom.EnterTmgRoomCallback
import cybemex.project.fmroom.FMRoomActivity

/**
 * Runs once FmCompanyManager.exitRoom has left the old voice room (FMRoomActivity.enterTMGRoom,
 * kind 3): enters the room again with the room context's current GME settings. The string the
 * activity passes is the room's FM token (getFmToken) and goes on as the token, as renterGME
 * does. EnterTmgRoomCallback retries after a failure and recovers the recorded song when
 * needRecord is set. Without a room context nothing is entered.
 */
class ExitRoomAction(
    private val manager: FmCompanyManager,
    private val token: String?,
    private val activity: FMRoomActivity,
    private val needRecord: Boolean,
    private val kind: Int
) : Runnable {

    override fun run() {
        val context = activity.roomContext ?: return
        manager.enterRoom(
            context.getGmeRoomId(), context.getGmeQuality(), context.getSoundType(),
            token ?: context.getGmeToken(), context.getGmeTokenV3(), context.getGmeVersion(),
            EnterTmgRoomCallback(activity, needRecord, manager, token)
        )
    }
}
