/*
 * Bridges socket and server events into a rob-sing room activity, with one instance per event
 * kind. Events that carry a payload are cast to their event class and wrapped in
 * EventDispatchTask3 with a task code from 23 to 26. That task is then run on the UI thread
 * through the activity. The emotion update queues a RobSingRoomTask and ignores the argument. Any
 * other code treats the argument as a user id and makes that user the robber.
 */
package unnamed

import android.text.TextUtils
import com.cybemex.room_robsing.RobSingRoomActivity
import com.mirezo.action.Action
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent

class RobSingEventAction : Action<Any?> {
    private var type: Int = 0
    private val activity: RobSingRoomActivity

    constructor(activity: RobSingRoomActivity, type: Int) {
        this.type = type
        this.activity = activity
    }

    override fun func(argz: Any?) {
        when (type) {
            TYPE_ON_AUDIO_MIC_CHANGED -> {
                val event = argz as ServerEvent.AudioServerEvent
                // A payload of the wrong class throws ClassCastException here, before anything is
                // queued.
                activity.runOnUiThreadSafely(EventDispatchTask3(GENERAL_TASK_TYPE_AUDIO_MIC_CHANGED, event, activity))
            }
            TYPE_SEND_GIFT -> {
                val event = argz as SocketEvent.SocketSendGiftEvent
                activity.runOnUiThreadSafely(EventDispatchTask3(GENERAL_TASK_TYPE_SEND_GIFT, event, activity))
            }
            TYPE_SEND_SOUVENIR -> {
                val event = argz as SocketEvent.SocketSendSouvenirEvent
                activity.runOnUiThreadSafely(EventDispatchTask3(GENERAL_TASK_TYPE_SEND_SOUVENIR, event, activity))
            }
            TYPE_SEND_CARD -> {
                val event = argz as SocketEvent.SocketSendCardEvent
                activity.runOnUiThreadSafely(EventDispatchTask3(GENERAL_TASK_TYPE_SEND_CARD, event, activity))
            }
            TYPE_UPDATE_EMOTION -> activity.runOnUiThreadSafely(RobSingRoomTask(activity, 1))
            else -> {
                val userId = argz as String?
                val roomContext = activity.roomContext
                // A null or empty id, a missing room context, or an id not found among entered
                // users leaves the robber unchanged; this branch runs on the calling thread.
                if (roomContext != null && !TextUtils.isEmpty(userId)) {
                    val enterUserItem = roomContext.findEnterUserById(userId!!)
                    if (enterUserItem != null) {
                        roomContext.setRobber(enterUserItem)
                    }
                }
            }
        }
    }

    private companion object {
        const val TYPE_ON_AUDIO_MIC_CHANGED = 0
        const val TYPE_SEND_GIFT = 1
        const val TYPE_SEND_SOUVENIR = 2
        const val TYPE_SEND_CARD = 3
        const val TYPE_UPDATE_EMOTION = 4

        const val GENERAL_TASK_TYPE_SEND_GIFT = 23
        const val GENERAL_TASK_TYPE_SEND_CARD = 24
        const val GENERAL_TASK_TYPE_SEND_SOUVENIR = 25
        const val GENERAL_TASK_TYPE_AUDIO_MIC_CHANGED = 26
    }
}
