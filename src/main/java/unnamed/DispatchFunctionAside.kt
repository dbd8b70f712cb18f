package unnamed

import androidx.room.RoomConnectionManager
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Case 12 of DispatchFunction, moved aside: no caller constructs this kind, and it writes
 * RoomConnectionManager.g, a shrunk field of Room's internal connection manager that exists nowhere in
 * the program or in the served Room library (the class is internal there).
 */
object DispatchFunctionAside {
    fun case12(action: Int, target: Any?, p1: Any?) {
        when (action) {
            12 -> (target as RoomConnectionManager).g = p1 as SupportSQLiteDatabase
        }
    }
}
