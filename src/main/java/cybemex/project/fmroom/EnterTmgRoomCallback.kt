/*
 * Turns a voice-engine room-entry result into work for FMRoomActivity. A failure posts a
 * DecorDispatchTask (code 1) after 3000 ms, and a success runs one (code 2) on the UI thread. Both
 * are skipped while the activity has no room context.
 */
package cybemex.project.fmroom

import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.manager.FmCompanyManager

import unnamed.DecorDispatchTask

class EnterTmgRoomCallback(private val activity: FMRoomActivity, private val needRecord: Boolean, private val manager: FmCompanyManager, private val roomId: String?) : GMEEnterCallback {
    override fun onFailure(msg: String?) {
        activity.roomContext?.postDelayed(DecorDispatchTask(activity, roomId, needRecord, 1), 3000L)
    }

    override fun onSuccess() {
        activity.roomContext?.runOnUiThread(DecorDispatchTask(needRecord, manager, activity, 2))
    }
}
