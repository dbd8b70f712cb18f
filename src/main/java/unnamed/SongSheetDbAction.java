/*
 * Wraps one of two parameterized SQL writes as a function that takes an open SQLiteConnection: it
 * either deletes a song from a user's playlist or sets a new update time on a playlist state row.
 * The constructor's parameter order picks the statement. Each statement is prepared, bound,
 * stepped once and closed, and the value from getTotalChangedRows is returned.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class SongSheetDbAction implements Function1 {

    public final int kind;
    public final String firstText;
    public final String secondText;
    public final int plistId;

    /**
     * The parameter order string, int, string selects kind 0, the delete.
     */
    public SongSheetDbAction(String str, int i, String str2) {
        this.kind = 0;
        this.firstText = str;
        this.plistId = i;
        this.secondText = str2;
    }

    /**
     * The parameter order string, string, int selects kind 1, the update.
     */
    public SongSheetDbAction(String str, String str2, int i) {
        this.kind = 1;
        this.firstText = str;
        this.secondText = str2;
        this.plistId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // firstText is the user id, secondText the music id
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("delete from t_song where user_id = ? and plist_id = ? and music_id = ?");
                try {
                    // Placeholders are bound by 1-based position, in the order they appear in the
                    // SQL.
                    statement.bindText(1, this.firstText);
                    statement.bindLong(2, this.plistId);
                    // A null music id is bound as SQL NULL and not passed to bindText.
                    if (this.secondText == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, this.secondText);
                    }
                    statement.step();
                    // The changed-row count is read on the same connection before the statement is
                    // closed.
                    return SQLiteConnectionUtil.getTotalChangedRows(connection);
                } finally {
                    // Closing inside finally releases the prepared statement even when binding or
                    // stepping throws.
                    statement.close();
                }
            }
            default: {
                // firstText is the update time, secondText the user id
                SQLiteConnection connection = (SQLiteConnection) obj;
                SQLiteStatement statement = connection.prepare("update t_song_sheet_state set update_time = ? where user_id = ? and plist_id = ?");
                try {
                    // A null update time is stored as SQL NULL.
                    if (this.firstText == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, this.firstText);
                    }
                    statement.bindText(2, this.secondText);
                    statement.bindLong(3, this.plistId);
                    statement.step();
                    return SQLiteConnectionUtil.getTotalChangedRows(connection);
                } finally {
                    statement.close();
                }
            }
        }
    }
}
