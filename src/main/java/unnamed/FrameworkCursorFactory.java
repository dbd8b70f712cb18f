/*
 * Adapts a four-argument DispatchFunction4 into the SQLiteDatabase.CursorFactory that the
 * framework expects. newCursor passes the database, driver, edit table and query straight through
 * and casts the returned object to Cursor. A non-Cursor return value fails with ClassCastException
 * at that cast.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    public final DispatchFunction4 cursorFunction;

    public FrameworkCursorFactory(DispatchFunction4 cursorFunction) {
        this.cursorFunction = cursorFunction;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        String[] strArr = FrameworkSQLiteDatabase.b;
        return (Cursor) this.cursorFunction.invoke(db, driver, editTable, query);
    }
}
