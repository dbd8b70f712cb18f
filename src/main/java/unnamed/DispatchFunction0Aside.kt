package unnamed

import androidx.room.BaseRoomConnectionManager
import cybemex.project.voice.adapter.friendMessage.FlightFriendMessageAdapter

/**
 * Cases 12 and 27 of DispatchFunction0, moved aside: no caller constructs these kinds, and they need
 * what exists nowhere in the program: Room's protected BaseRoomConnectionManager.DriverWrapper (case 12)
 * and the adapter class FlightFriendMessageAdapter with its refreshFromStore (case 27).
 */
object DispatchFunction0Aside {
    fun case12(kind: Int, target: Any?) {
        when (kind) {
    // ":memory:" opens a SQLite database that lives only in memory and is lost when it closes.
    12 -> (target as BaseRoomConnectionManager.DriverWrapper).open(":memory:")
        }
    }

    fun case27(kind: Int, target: Any?) {
        when (kind) {
    27 -> FlightFriendMessageAdapter.refreshFromStore(target as FlightFriendMessageAdapter)
        }
    }
}
