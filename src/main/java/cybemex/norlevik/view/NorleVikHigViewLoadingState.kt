/*
 * Posts one FlightEvent.SpeakStatus on the default EventBus for each user in the users manager's
 * list. Each event carries that user's id and speaking flag.
 */
package cybemex.norlevik.view

import com.mirezo.ToolKit

import cybemex.norlevik.event.FlightEvent
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.common.model.EnterRoomResult

import org.greenrobot.eventbus.EventBus

internal fun NorleVikHigView.receiveJsGameLoadingState() {
    // The cast is unchecked, so an element of another type fails only when the loop reads it.
    @Suppress("UNCHECKED_CAST")
    val users = NorleVikDataSourceManager.getInstance().norleVikUsersManager.userList as List<EnterRoomResult.EnterRoomUserItem>
    // When ToolKit reports the list empty, no event is posted.
    if (!ToolKit.isCollectionEmpty(users)) {
        for (user in users) {
            if (user.speaking) {
                EventBus.getDefault().post(FlightEvent.SpeakStatus(user.id, true))
            } else {
                EventBus.getDefault().post(FlightEvent.SpeakStatus(user.id, false))
            }
        }
    }
}
