package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import cybemex.project.common.room.dao.SongDao_Impl

/**
 * Case 19 of CallbackSwitch, moved aside: no caller constructs this kind, and it calls the protected
 * EntityInsertAdapter.bind of the Room library, which no code outside the adapter can reach
 * (SongDao_Impl inserts its songs through the adapter's own insert calls).
 */
object CallbackSwitchAside {
    fun case19(kind: Int, self: Any?, extra: Any?, currentValue: Any?) {
        when (kind) {
            19 -> {
                self as SongDao_Impl
                val songs = extra as List<*>?
                val connection = currentValue as SQLiteConnection
                @Suppress("UNCHECKED_CAST")
                val adapter1 = self.insertionAdapter as EntityInsertAdapter<Any>
                // A null list yields an empty array without preparing any statement.
                if (songs == null) {
                    LongArray(0)
                } else {
                    // One prepared statement is reused for every row and closed by use. Output
                    // slots line up with input positions, e.g. [a, null, b] gives [rowIdA, -1,
                    // rowIdB]. Under INSERT OR ABORT a conflicting row throws, and later rows are
                    // not inserted.
                    connection.prepare("INSERT OR ABORT INTO `t_song` (`info_id`,`user_id`,`plist_id`,`t_id`,`author_name`,`song_name`," +
                        "`timelength`,`filesize`,`img`,`play_url`,`lyric_url`,`progress`,`state`,`song_type`,`hash`,`song_id`,`music_id`," +
                        "`lyrics_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)").use { innerStatement: SQLiteStatement ->
                        LongArray(songs.size) { index ->
                            val songItem = songs.getOrNull(index)
                            if (songItem != null) {
                                adapter1.bind(innerStatement, songItem)
                                innerStatement.step()
                                innerStatement.reset()
                                // Read straight after step() and before the next insert, so each
                                // slot gets its own row's id.
                                getLastInsertedRowId(connection)
                            } else {
                                // a null entry gets no row
                                -1L
                            }
                        }
                    }
                }
            }
        }
    }
}
