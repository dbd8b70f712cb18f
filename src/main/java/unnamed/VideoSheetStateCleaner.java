/*
 * Implements Function1 for two uses chosen by mode. Mode 0 expects an Integer and throws
 * IndexOutOfBoundsException naming the stored index. Other modes take a SQLiteConnection, delete
 * every t_video_sheet_state row whose _id is below the stored index, and return the changed-row
 * count.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class VideoSheetStateCleaner implements Function1 {
    public final int mode;

    public final int index;

    public VideoSheetStateCleaner(int index, int mode) {
        this.mode = mode;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                ((Integer) value).intValue();
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.index + '.');
            default:
                int index = this.index;
                SQLiteConnection db = (SQLiteConnection) value;
                SQLiteStatement statement = db.prepare("delete from t_video_sheet_state where _id < ?");

                try {
                    // For example, index 50 removes rows with _id below 50 and keeps 50 and above.
                    // The statement is closed in finally even if step throws.
                    statement.bindLong(1, (long) index);
                    statement.step();
                    Object result = SQLiteConnectionUtil.getTotalChangedRows(db);
                    return result;
                } finally {
                    statement.close();
                }

        }
    }
}
