/*
 * Runs one of three operations on its argument, chosen by kind: 0 merges the captured string with
 * an incoming string, 1 tests an emotion's type against it, and any other kind reads one
 * video-sheet-state row for that user id over a SQLite connection.
 */
package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import cybemex.project.common.effect.emotion.EmotionManiFest
import cybemex.project.voice.video.dao.VideoSheetStateEntity

/**
 * Function that runs one of several mappings, chosen by [kind], with a captured string.
 */
class DispatchFunction2(@JvmField val first: String?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
        val acc = arg as String
        // A blank acc returns the longer of acc and first, with ties going to acc; for example,
        // acc "  " and first "abc" give "abc". A non-blank acc is appended to first, so "a" and
        // "b" give "ab".
        if (acc.isBlank()) { if (acc.length < first!!.length) first else acc } else first + acc
    }
            1 -> {
        val emotion = arg as EmotionManiFest.Emotion
        emotion.type == first
    }
            else -> {
        // Every kind other than 0 and 1 lands here, so the argument must be a SQLiteConnection.
        val _connection_ = arg as SQLiteConnection
        val value = _connection_.prepare("select * from t_video_sheet_state where user_id = ?").use { stmt ->
            if (first == null) {
                // Under standard SQL, comparing user_id with NULL matches no row, so a null first
                // leads to the null result below.
                stmt.bindNull(1)
            } else {
                stmt.bindText(1, first)
            }
            // Column positions are looked up once, before stepping; each lookup throws if the
            // result has no column of that name.
            val startIndex_id_____id = getColumnIndexOrThrow(stmt, "_id")
            val startIndex_user_id__id_ = getColumnIndexOrThrow(stmt, "user_id")
            val startIndex_subcategories_title_id_ = getColumnIndexOrThrow(stmt, "subcategories_title")
            val startIndex_update_time_id_ = getColumnIndexOrThrow(stmt, "update_time")
            // Only the first matching row is read, and no row gives null.
            if (stmt.step()) {
                // The three text columns are required by the !!, so a NULL in any of them throws
                // NullPointerException.
                val _result = VideoSheetStateEntity(
                    (if (stmt.isNull(startIndex_user_id__id_)) null else stmt.getText(startIndex_user_id__id_))!!,
                    (if (stmt.isNull(startIndex_subcategories_title_id_)) null else stmt.getText(startIndex_subcategories_title_id_))!!,
                    (if (stmt.isNull(startIndex_update_time_id_)) null else stmt.getText(startIndex_update_time_id_))!!
                )
                // The _id column is read as a Long and then narrowed with toInt.
                _result.rowId = if (stmt.isNull(startIndex_id_____id)) null else stmt.getLong(startIndex_id_____id).toInt()
                _result
            } else {
                null
            }
        }
        // The use block closes the statement before the value is returned, even when a read
        // throws.
        value
    }
        }
    }
}
