/*
 * Room database implementation for two tables, t_song and t_song_sheet_state, at schema version 2.
 * On open, Room creates the tables if needed, stores the identity hash in room_master_table, and
 * then validates the live schema against the expected column maps in onValidateSchema. The
 * invalidation tracker watches both tables so that observers learn about writes. DAO instances are
 * built lazily, one per database, using double-checked locking on volatile fields. Schema edits
 * must change createAllTables, onValidateSchema and the identity hash together, or validation
 * fails on open.
 */
package cybemex.project.common.room.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegateMarker;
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

import cybemex.project.common.room.dao.SongDao;
import cybemex.project.common.room.dao.SongDao_Impl;
import cybemex.project.common.room.dao.SongSheetStateDao;
import cybemex.project.common.room.dao.SongSheetStateDao_Impl;

@SuppressWarnings({
    "unchecked",
    "deprecation",
    "UnnecessaryInitializationFromDefaultValue"
})
public final class SongDataBase_Impl extends SongDataBase {
  // Set only by songDao(). It is volatile so that the unlocked first check in songDao() never sees
  // a half-built instance.
  public volatile SongDao_Impl songDaoInstance;

  public volatile SongSheetStateDao_Impl songSheetStateDaoInstance;

  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only these two table names are tracked. A new table must be added here too, or writes to it
    // will not notify observers.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "t_song","t_song_sheet_state");
  }

  @Override
  @NonNull
  public final RoomOpenDelegateMarker createOpenDelegate() {
    // Version 2 with identity hashes. The first hash equals the value written to room_master_table
    // in createAllTables, and Room compares the stored value with it on open to detect a schema
    // change that has no migration.
    final RoomOpenDelegateMarker _openDelegate = new RoomOpenDelegate(2, "b9fb4dc38a3cb6e6c00abfc066c1dda6", "593a3f3b075b429d53864d0544edabc3") {
      @Override
      public final void createAllTables(@NonNull final SQLiteConnection connection) {
        // info_id and hash are the only columns without NOT NULL, matching the false not-null
        // flags in onValidateSchema; keep both in step.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t_song` (`info_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT NOT NULL, `plist_id` INTEGER NOT NULL, `t_id` TEXT NOT NULL, `author_name` TEXT NOT NULL, `song_name` TEXT NOT NULL, `timelength` INTEGER NOT NULL, `filesize` INTEGER NOT NULL, `img` TEXT NOT NULL, `play_url` TEXT NOT NULL, `lyric_url` TEXT NOT NULL, `progress` INTEGER NOT NULL, `state` INTEGER NOT NULL, `song_type` INTEGER NOT NULL, `hash` TEXT, `song_id` TEXT NOT NULL, `music_id` TEXT NOT NULL, `lyrics_type` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t_song_sheet_state` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` TEXT NOT NULL, `plist_id` INTEGER NOT NULL, `update_time` TEXT NOT NULL)");
        // room_master_table is Room's bookkeeping table, not an entity table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps exactly one hash row, however often
        // this runs.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b9fb4dc38a3cb6e6c00abfc066c1dda6')");
      }

      @Override
      public final void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the entity tables are dropped. room_master_table stays, and createAllTables
        // overwrites its single row.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t_song`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t_song_sheet_state`");
      }

      @Override
      public final void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public final void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before migrations run, so that a migration works on plain
        // tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public final void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts invalidation tracking on this connection. Without it, observers of t_song or
        // t_song_sheet_state get no change notifications.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public final void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public final ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
        // Capacity 18 matches the column count of t_song. Column arguments are name, type,
        // not-null, primary-key position, default, and origin.
        final HashMap<String, TableInfo.Column> _columnsSong = new HashMap<String, TableInfo.Column>(18);
        // info_id is primary-key position 1 and not-null false, because its DDL is INTEGER PRIMARY
        // KEY AUTOINCREMENT with no NOT NULL.
        _columnsSong.put("info_id", new TableInfo.Column("info_id", "INTEGER", false, 1, null, 1));
        _columnsSong.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsSong.put("plist_id", new TableInfo.Column("plist_id", "INTEGER", true, 0, null, 1));
        _columnsSong.put("t_id", new TableInfo.Column("t_id", "TEXT", true, 0, null, 1));
        _columnsSong.put("author_name", new TableInfo.Column("author_name", "TEXT", true, 0, null, 1));
        _columnsSong.put("song_name", new TableInfo.Column("song_name", "TEXT", true, 0, null, 1));
        _columnsSong.put("timelength", new TableInfo.Column("timelength", "INTEGER", true, 0, null, 1));
        _columnsSong.put("filesize", new TableInfo.Column("filesize", "INTEGER", true, 0, null, 1));
        _columnsSong.put("img", new TableInfo.Column("img", "TEXT", true, 0, null, 1));
        _columnsSong.put("play_url", new TableInfo.Column("play_url", "TEXT", true, 0, null, 1));
        _columnsSong.put("lyric_url", new TableInfo.Column("lyric_url", "TEXT", true, 0, null, 1));
        _columnsSong.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsSong.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsSong.put("song_type", new TableInfo.Column("song_type", "INTEGER", true, 0, null, 1));
        // hash is the only nullable column apart from the key, which matches its bare TEXT
        // declaration in createAllTables.
        _columnsSong.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
        _columnsSong.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 0, null, 1));
        _columnsSong.put("music_id", new TableInfo.Column("music_id", "TEXT", true, 0, null, 1));
        _columnsSong.put("lyrics_type", new TableInfo.Column("lyrics_type", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSong = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSong = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSong = new TableInfo("t_song", _columnsSong, _foreignKeysSong, _indicesSong);
        // TableInfo.read gets the table's real columns, foreign keys and indices from the
        // connection. equals compares all three with the expected set, so one changed type or
        // nullability fails validation.
        final TableInfo _existingSong = TableInfo.read(connection, "t_song");
        if (!_infoSong.equals(_existingSong)) {
          // The message prints both expected and found schemas, so the differing column can be
          // seen side by side.
          return new RoomOpenDelegate.ValidationResult(false, "t_song(cybemex.project.common.room.entity.SongEntity).\n"
                  + " Expected:\n" + _infoSong + "\n"
                  + " Found:\n" + _existingSong);
        }
        // Capacity 4 matches the column count of t_song_sheet_state.
        final HashMap<String, TableInfo.Column> _columnsSongSheetState = new HashMap<String, TableInfo.Column>(4);
        // _id is the autoincrement primary key, so it has position 1 and not-null false, like
        // info_id above.
        _columnsSongSheetState.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsSongSheetState.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsSongSheetState.put("plist_id", new TableInfo.Column("plist_id", "INTEGER", true, 0, null, 1));
        _columnsSongSheetState.put("update_time", new TableInfo.Column("update_time", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongSheetState = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongSheetState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongSheetState = new TableInfo("t_song_sheet_state", _columnsSongSheetState, _foreignKeysSongSheetState, _indicesSongSheetState);
        final TableInfo _existingSongSheetState = TableInfo.read(connection, "t_song_sheet_state");
        if (!_infoSongSheetState.equals(_existingSongSheetState)) {
          return new RoomOpenDelegate.ValidationResult(false, "t_song_sheet_state(cybemex.project.common.room.entity.SongSheetStateEntity).\n"
                  + " Expected:\n" + _infoSongSheetState + "\n"
                  + " Found:\n" + _existingSongSheetState);
        }
        // Both tables matched, so the database opens normally.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Room's abstract clear: empties both entity tables; room_master_table stays.
    super.performClear(false, "t_song", "t_song_sheet_state");
  }

  @Override
  @NonNull
  public final List createAutoMigrations(
      @NonNull final Map autoMigrationSpecsMap) {
    // No auto migrations are declared, so moving from another version needs a migration added at
    // build time or a destructive fallback.
    return new ArrayList();
  }

  @Override
  @NonNull
  public final Set getRequiredAutoMigrationSpecs() {
    // No auto migration specs are needed, so an empty set is returned.
    return new HashSet<>();
  }

  @Override
  @NonNull
  public final Map getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning neither DAO needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SongDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SongSheetStateDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public final SongDao songDao() {
    // Fast path with no locking once the instance exists.
    if (songDaoInstance != null) {
      return songDaoInstance;
    }
    // The check is repeated inside the lock on this database, because two threads can both pass
    // the first null check; only the first one builds the DAO.
    synchronized(this) {
      if(songDaoInstance == null) {
        songDaoInstance = new SongDao_Impl(this);
      }
      return songDaoInstance;
    }
  }

  @Override
  @NonNull
  public final SongSheetStateDao songSheetStateDao() {
    // Same double-checked pattern as songDao(), guarding songSheetStateDaoInstance.
    if (songSheetStateDaoInstance != null) {
      return songSheetStateDaoInstance;
    }
    synchronized(this) {
      if(songSheetStateDaoInstance == null) {
        songSheetStateDaoInstance = new SongSheetStateDao_Impl(this);
      }
      return songSheetStateDaoInstance;
    }
  }
}
