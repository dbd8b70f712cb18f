/*
 * Room database implementation with one table, t_video_sheet_state, at schema version 1. The open
 * delegate creates that table and the room_master_table identity row. On open it checks that the
 * table's four columns match what is expected, and it hooks the invalidation tracker into each
 * opened connection. The VideoSheetStateDao is created on first request and reused afterwards.
 */
package cybemex.project.voice.video.dao;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class VideoDataBase_Impl extends VideoDataBase {
    /**
     * Declared volatile so the unsynchronized first read in videoSheetStateDao sees a fully built
     * instance published by another thread.
     */
    public volatile VideoSheetStateDao_Impl _videoSheetStateDao;

    @Override
    protected final RoomOpenDelegateMarker createOpenDelegate() {
        final int i = 1;
        // The first argument is the schema version. The second argument is the same identity hash
        // that createAllTables writes into room_master_table.
        return new RoomOpenDelegate(i, "87f299c14b5b9c7e58210e32cb57eb9c", "80214eccb49166a4e32bdf41b58bf7ee") {
            @Override
            public final void createAllTables(SQLiteConnection sQLiteConnection) {
                // _id autoincrements. The three text columns reject null, so every insert must
                // supply them.
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS `t_video_sheet_state` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT NOT NULL, `subcategories_title` TEXT NOT NULL, `update_time` TEXT NOT NULL)");
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row even if this runs again.
                SQLite.execSQL(sQLiteConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87f299c14b5b9c7e58210e32cb57eb9c')");
            }

            @Override
            public final void dropAllTables(SQLiteConnection sQLiteConnection) {
                // Only the entity table is dropped; room_master_table stays.
                SQLite.execSQL(sQLiteConnection, "DROP TABLE IF EXISTS `t_video_sheet_state`");
            }

            @Override
            public final void onCreate(SQLiteConnection sQLiteConnection) {
            }

            @Override
            public final void onOpen(SQLiteConnection sQLiteConnection) {
                // Registers the connection with the tracker so changes to t_video_sheet_state can
                // notify observers.
                VideoDataBase_Impl.this.internalInitInvalidationTracker(sQLiteConnection);
            }

            @Override
            public final void onPreMigrate(SQLiteConnection sQLiteConnection) {
                DBUtil.dropFtsSyncTriggers(sQLiteConnection);
            }

            @Override
            public final void onPostMigrate(SQLiteConnection sQLiteConnection) {
            }

            @Override
            public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sQLiteConnection) {
                HashMap hashMap = new HashMap(4);
                // _id is expected at primary-key position 1 and as nullable, which is how SQLite
                // reports an INTEGER PRIMARY KEY not declared NOT NULL. The other columns have
                // position 0, meaning they are not part of the key.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("subcategories_title", new TableInfo.Column("subcategories_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets mean no foreign keys and no indices are expected.
                TableInfo tableInfo = new TableInfo("t_video_sheet_state", hashMap, new HashSet(0), new HashSet(0));
                TableInfo found = TableInfo.read(sQLiteConnection, "t_video_sheet_state");
                // Any difference in a column's type, nullability or key position fails validation,
                // and the message lists the expected and found layouts; for example, a user_id
                // that allows null.
                if (tableInfo.equals(found)) {
                    return new RoomOpenDelegate.ValidationResult(true, null);
                }
                return new RoomOpenDelegate.ValidationResult(false, "t_video_sheet_state(cybemex.project.voice.video.dao.VideoSheetStateEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
            }
        };
    }

    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        // Only t_video_sheet_state is tracked, with no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "t_video_sheet_state");
    }

    @Override
    public final List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        // No auto migrations are declared, so this list and the required spec set below are both
        // empty.
        return new ArrayList<>();
    }

    @Override
    public final Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        return new HashSet<>();
    }

    @Override
    protected final Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        HashMap<KClass<?>, List<KClass<?>>> hashMap = new HashMap<>();
        // The DAO needs no type converters.
        hashMap.put(JvmClassMappingKt.getKotlinClass(VideoSheetStateDao.class), Collections.emptyList());
        return hashMap;
    }

    @Override
    public final VideoSheetStateDao videoSheetStateDao() {
        // Double-checked locking: once the DAO exists, the fast path skips the lock. The inner
        // check stops two threads that both saw null from each creating one.
        if (this._videoSheetStateDao != null) {
            return this._videoSheetStateDao;
        }
        synchronized (this) {
            if (this._videoSheetStateDao == null) {
                this._videoSheetStateDao = new VideoSheetStateDao_Impl(this);
            }
        }
        return this._videoSheetStateDao;
    }

    @Override
    public final void clearAllTables() {
        // Deletes all rows of the table through Room's performClear.
        performClear(false, "t_video_sheet_state");
    }
}
