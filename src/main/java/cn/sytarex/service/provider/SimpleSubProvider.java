/*
 * Exposes one SQLite table through a parent content provider, as a directory URI and an item URI
 * that ends in a numeric row id. The database, version, table and id column come either from
 * public static fields of a BaseColumns class or from constructor arguments. The parent must call
 * registerMatch before registerSQLiteOpenHelper, because the helper is filed under the match codes
 * chosen there. The CRUD overrides then receive the match code and a database. When write checking
 * is on, each write entry point shown here rejects callers from another process.
 */
package cn.sytarex.service.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Binder;
import android.provider.BaseColumns;
import android.util.Log;
import android.util.SparseArray;

import cn.sytarex.support.SQLUtility;

import java.util.ArrayList;

public class SimpleSubProvider<T extends ContentProvider> extends AbsSubProvider<T> {
    private static final String LOG_TAG = "SimpleSubProvider";
    
    /**
     * When true, query ignores the URI and every query argument and reads all rows of TABLE_NAME
     * with a raw select.
     */
    public boolean mIsView = false;
    
	/**
	 * Match codes for the directory and item URIs; they stay unset until registerMatch assigns
	 * them from the parent's offset.
	 */
	protected int MATCH_DIR;
    protected int MATCH_ITEM;
    protected final String DATABASE;
    protected final int DATABASE_VERSION;
    protected final String TABLE_NAME;
    protected final DatabaseHelper.DBBuilder BUILDER;
    protected final String CONTENT_NAME;
    protected final String _ID;
    
    /**
     * When true, writes are accepted only from callers that isCallingFromSelf counts as local.
     */
    private final boolean WRITE_CHECKING;
    
    private final int mPid;
    
    protected DatabaseHelper mOpenHelper;
    
    public SimpleSubProvider(T parent, String authority, Class<? extends BaseColumns> clazz, boolean writeChecking) {
        super(parent, authority);
        
        try {
            // Reflection reads public static fields. A missing field, a value of the wrong type or
            // a non-int version all end in the IllegalArgumentException below, and the original
            // cause is dropped.
            DATABASE = (String) clazz.getField("DATABASE").get(null);
            DATABASE_VERSION = clazz.getField("DATABASE_VERSION").getInt(null);
            TABLE_NAME = (String) clazz.getField("TABLE_NAME").get(null);
            BUILDER = (DatabaseHelper.DBBuilder) clazz.getField("BUILDER").get(null);
            CONTENT_NAME = (String) clazz.getField("CONTENT_NAME").get(null);
            _ID =  (String) clazz.getField("_ID").get(null);
            
            WRITE_CHECKING = writeChecking;
            mPid = android.os.Process.myPid();
        } catch (final Exception e) {
            throw new IllegalArgumentException("Target class should define DATABASE, DATABASE_VERSION, TABLE_NAME, " +
            		"BUILDER, CONTENT_NAME & _ID");
        }
        
    }
    
    public SimpleSubProvider(T parent, String authority, String name, String database, int version, 
            String table, DatabaseHelper.DBBuilder builder, String id, boolean writeChecking) {
        super(parent, authority);
        
        DATABASE = database;
        DATABASE_VERSION = version;
        TABLE_NAME = table;
        BUILDER = builder;
        CONTENT_NAME = name;
        _ID = id;
        WRITE_CHECKING = writeChecking;
        
        mPid = android.os.Process.myPid();
    }
    
    // Returns the number of match codes registered, starting at offset
    @Override
    protected int registerMatch(UriMatcher matcher, int offset) {
        // Two consecutive codes are taken: with offset 5, MATCH_DIR is 5 and MATCH_ITEM is 6, and
        // 2 is returned so the next sub-provider starts at 7.
        int count = 0;
        MATCH_DIR = offset + count++;
        MATCH_ITEM = offset + count++;
        matcher.addURI(mAuthority, CONTENT_NAME, MATCH_DIR);
        matcher.addURI(mAuthority, CONTENT_NAME + "/#", MATCH_ITEM);
        return count;
    }

    @Override
    protected void registerSQLiteOpenHelper(SparseArray<SQLiteOpenHelper> array) {
        // The helper is created once and reused until shutdown clears it. Both match codes map to
        // this same helper, so this must run after registerMatch has set them.
        if (mOpenHelper == null) {
            mOpenHelper = new DatabaseHelper(mContext, DATABASE,
                    DATABASE_VERSION, BUILDER);
        }
        array.put(MATCH_DIR, mOpenHelper);
        array.put(MATCH_ITEM, mOpenHelper);
    }

    @Override
    protected void shutdown() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    @Override
    public String getType(Uri uri, int match) {
        if (match == MATCH_DIR) {
            return DIR_BASE_TYPE + "." + CONTENT_NAME;
        } else {
            return ITEM_BASE_TYPE + "." + CONTENT_NAME;
        }
    }

    @Override
    protected SQLiteDatabase getDatabase(SQLiteOpenHelper helper, boolean readOnly) {
        // Read-only opens pass for any caller; only writable opens are checked.
        if (!readOnly && WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support opration with write from other process.");
        }
        return super.getDatabase(helper, readOnly);
    }

    @Override
    public Cursor query(SQLiteDatabase db, int match, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        if (match == MATCH_ITEM) {
            // For an item URI ending in /5, the id becomes the clause _ID=5, which SQLUtility.and
            // combines with the caller's selection.
            final long id = ContentUris.parseId(uri);
            selection = SQLUtility.and(_ID + "=" + id, selection);
        }

        Cursor cursor;
        if (!mIsView) {
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(TABLE_NAME);
            cursor = qb.query(db, projection, selection, selectionArgs, null, null,
                    sortOrder);
        }else {
            // This view path discards projection, selection, arguments and sort order, as well as
            // the item id filter added above.
            cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        }

        return cursor;
    }

    @Override
    public Uri insert(SQLiteDatabase db, int match, Uri uri, ContentValues values) {
        if (match == MATCH_ITEM) {
            throw new IllegalArgumentException("Not support insert for URI: " + uri);
        }

        if (WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support insert from other process.");
        }
        Uri newUri = null;
        
        // replace inserts the row, or replaces the existing row on a unique-key conflict. It
        // returns -1 on error; then null is returned, but observers are still notified.
        final long rowId = db.replace(TABLE_NAME, null, values);
        if (rowId > 0) {
            newUri = ContentUris.withAppendedId(uri, rowId);
        }
        mResolver.notifyChange(uri, null);
        return newUri;
    }

    @Override
    public int update(SQLiteDatabase db, int match, Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        if (WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support update from other process.");
        }

        if (match == MATCH_ITEM) {
            final long id = ContentUris.parseId(uri);
            selection = SQLUtility.and(_ID + "=" + id, selection);
        }

        final int count = db.update(TABLE_NAME, values, selection, selectionArgs);
        // Observers of the given URI are notified even when no row changed.
        mResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(SQLiteDatabase db, int match, Uri uri, String selection, String[] selectionArgs) {
        if (WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support delete from other process.");
        }

        if (match == MATCH_ITEM) {
            final long id = ContentUris.parseId(uri);
            selection = SQLUtility.and(_ID + "=" + id, selection);
        }

        final int count = db.delete(TABLE_NAME, selection, selectionArgs);
        mResolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public int bulkInsert(SQLiteOpenHelper helper, int match, Uri uri, ContentValues[] values) {
        // The check runs here, before delegating to the parent implementation.
        if (WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support bulkInsert from other process.");
        }
        return super.bulkInsert(helper, match, uri, values);
    }

    @Override
    protected int bulkInsert(SQLiteDatabase db, int match, Uri uri, ContentValues[] values) {
        if (match == MATCH_ITEM) {
            throw new IllegalArgumentException("Not support insert for URI: " + uri);
        }
        int insertCount = 0;
        if (values != null && values.length > 0) {
            // Only batches of three or more rows share a transaction. One or two rows are written
            // by separate insert calls, each committed on its own.
            final boolean useTran = values.length > 2;
            final ArrayList<Uri> insertedUris = new ArrayList<Uri>();
            if (useTran) {
                db.beginTransaction();
            }
            try {
                for (ContentValues cv : values) {
                    // insert itself notifies the directory URI for each row; the item URIs
                    // collected here are notified after the loop.
                    final Uri item = insert(db, match, uri, cv);
                    if (item != null) {
                        insertedUris.add(item);
                    }
                }
                if (useTran) {
                    db.setTransactionSuccessful();
                }
            } catch (SQLException e) {
                Log.e(LOG_TAG, "Insert DB failed.", e);
                if (useTran) {
                    // With a transaction, endTransaction rolls back every row, so the list is
                    // cleared to report zero and notify nothing. Without one, rows written before
                    // the failure stay and are counted.
                    insertedUris.clear();
                }
            } finally {
                if (useTran) {
                    // This runs even when a non-SQL exception escapes the loop, and the
                    // transaction then ends without being marked successful.
                    db.endTransaction();
                }
            }
            if (!insertedUris.isEmpty()) {
                for (Uri item : insertedUris) {
                    mResolver.notifyChange(item, null);
                }
            }
            insertCount = insertedUris.size();
        }

        return insertCount;
    }

    @Override
    public void applyBatch(SQLiteOpenHelper helper, ArrayList<ContentProviderOperation> operations,
            ContentProviderResult[] results, int offset)
            throws OperationApplicationException {
        if (WRITE_CHECKING && !isCallingFromSelf()) {
            throw new UnsupportedOperationException("Not support applyBatch from other process.");
        }
        super.applyBatch(helper, operations, results, offset);
    }
    
    protected boolean isCallingFromSelf() {
        // A calling pid of 0, or this process's own pid, counts as local. Binder reports the
        // current pid when no incoming IPC is being handled.
        final int pid = Binder.getCallingPid();
        if (pid == 0 || pid == mPid) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean isSupportBulkInsert(int match) {
        // Bulk insert is reported as supported for every match code, though the per-database
        // overload rejects item URIs.
        return true;
    }
}
