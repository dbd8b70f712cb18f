/*
 * Handles a GME room re-entry result: on failure it waits 3000 ms and, if GME is still available,
 * enters again, switching self to audience and then speaker when that entry succeeds; on success
 * it makes the room owner a speaker.
 */
package cybemex.project.common.engine.context.impl

import cybemex.project.common.engine.gme.GMEEnterCallback

class FMRoomContextImplRenterGmeCallback(private val roomContext: FMRoomContextImpl) : GMEEnterCallback {
    override fun onFailure(msg: String) {
        roomContext.postDelayed({
            if (roomContext.isGMEAvailable) {
                // Room id and own user id are read when the delayed task runs, not when the
                // failure arrived.
                roomContext.enterGME(roomContext.roomId, roomContext.selfUserInfo?.id, true) {
                    if (it) {
                        roomContext.switchSelfToAudience()
                        roomContext.switchSelfToSpeaker()
                    }
                }
            }
        }, 3000)
    }

    override fun onSuccess() {
        roomContext.safeHandler.postSafely {
            // An owner who is already a speaker is left alone.
            if (roomContext.selfIsRoomOwner() && !roomContext.isSelfRoomSpeaker) {
                roomContext.switchSelfToSpeaker()
            }
        }
    }
}
