/*
 * Runs one update on a SQLiteConnection, setting state and progress in t_song for rows that match
 * a user id and a music id, and returns how many rows changed.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class SongStateUpdater implements Function1 {
    public final int state;
    public final int progress;
    public final String userId;
    public final String musicId;

    @Override
    public final Object invoke(Object value) {
        // invoke expects a SQLiteConnection; any other argument fails the cast before a statement
        // is prepared.
        SQLiteConnection connection = (SQLiteConnection)value;
        SQLiteStatement _stmt = connection.prepare("update t_song set state = ?,progress=? where user_id =? and music_id = ?");
        try {
            // Placeholders are 1-based and bound in query order: state, progress, user_id,
            // music_id.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, state);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, progress);
            _argIndex = 3;
            // A null id is bound as SQL NULL; "= NULL" never matches in SQLite, so such a call
            // updates no rows and returns 0.
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, userId);
            }
            _argIndex = 4;
            if (musicId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, musicId);
            }
            _stmt.step();
            // The count is read from the connection after step, e.g. 1 when exactly one song row
            // matched.
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            // Closing runs even when binding or step throws, so the prepared statement is released
            // either way.
            _stmt.close();
        }
    }

    public SongStateUpdater(int state, int progress, String userId, String musicId) {
        this.state = state;
        this.progress = progress;
        this.userId = userId;
        this.musicId = musicId;
    }
}
