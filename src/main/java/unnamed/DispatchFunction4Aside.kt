package unnamed

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram

/**
 * Case 1 of DispatchFunction4, moved aside: no caller constructs this kind, and it builds
 * androidx.sqlite's FrameworkSQLiteProgram, whose constructor the served library keeps internal (the
 * case copies the library's own cursor factory).
 */
object DispatchFunction4Aside {
    fun case1(kind: Int, owner: Any?, a1: Any?, a2: Any?, a3: Any?, a4: Any?) {
        when (kind) {
            // Arguments follow the cursor-factory order (database, driver, edit table, query). The
            // database is not used.
            1 -> {
                // Binds the query's arguments to the compiled statement, then builds the cursor.
                run {
                    // A null query fails here with NullPointerException before any cursor exists.
                    val sqLiteQuery = a4 as SQLiteQuery?
                    (owner as SupportSQLiteQuery).bindTo(FrameworkSQLiteProgram(sqLiteQuery!!))
                    SQLiteCursor(a2 as SQLiteCursorDriver?, a3 as String?, sqLiteQuery)
                }
            }
        }
    }
}
