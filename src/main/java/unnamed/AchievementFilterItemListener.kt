package unnamed

import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.engine.gme.GmeEngineManager

/**
 * Posted on GmeTimeSlap.handler by GmeEngineManager.realEnter once the room's auth buffer has
 * arrived (request is the answering callback): the GME room of the pending config is entered
 * with that buffer.
 */
class AchievementFilterItemListener(private val request: Any?, private val result: GmeAuthBuffer?) : Runnable {
    override fun run() {
        GmeEngineManager.getGmeEngine().enterRoomWithAuthBuffer(result)
    }
}
