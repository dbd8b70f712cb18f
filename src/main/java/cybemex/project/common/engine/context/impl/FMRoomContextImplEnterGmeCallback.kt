package cybemex.project.common.engine.context.impl

import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.manager.FmCompanyManager

/**
 * Handles the result of entering the GME room for an FM room, keeping roomId and needRecord so a
 * retry can reuse them.
 */
class FMRoomContextImplEnterGmeCallback(
        private val roomContext: FMRoomContextImpl,
        private val needRecord: Boolean,
        private val manager: FmCompanyManager,
        private val roomId: String
) : GMEEnterCallback {
    /**
     * Each failure schedules one more attempt 3000 ms later, with no limit on the count here.
     */
    override fun onFailure(msg: String?) {
        // The retry is the context's room switch: record if asked, leave, then enter roomId.
        roomContext.postDelayed({
            roomContext.switchGmeRoom(roomId, needRecord)
        }, 3000)
    }

    override fun onSuccess() {
        // Enabling is posted through safeHandler rather than run inline in the callback: the
        // context's GME live flag goes up.
        roomContext.safeHandler.postSafely {
            roomContext.getGmeLive().value = true
        }
    }
}
