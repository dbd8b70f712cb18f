/*
 * Maps MusicInfo objects to rows of the MUSIC_INFO SQLite table for greenDAO, keyed by a Long held
 * in the _id column. The Properties list, the column list in createTable, the parameter indexes in
 * both bindValues methods and the cursor offsets in both readEntity methods all follow one shared
 * order of 31 columns. Property N is bound at parameter N+1 and read at cursor offset+N. Writes go
 * through bindValues, which copies each field into a prepared statement, and reads go through
 * readEntity, which builds or refills an entity from a cursor row. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, and getKey and hasKey read that same
 * id.
 */
package cybemex.project.common.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cybemex.project.music.daoentity.MusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_INFO".
 */
public class MusicInfoDao extends AbstractDao<MusicInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal inside their SQL rather than
     * using this constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "MUSIC_INFO";

    /**
     * Properties of entity MusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, whether it is the primary
         * key, and column name. The ordinal is the cursor offset used in readEntity and one less
         * than the bind index. Only _mid is the key, and it maps to the _id column rather than a
         * column named after the field.
         */
        public final static Property _mid = new Property(0, Long.class, "_mid", true, "_id");
        public final static Property T_id = new Property(1, String.class, "t_id", false, "T_ID");
        public final static Property Author_name = new Property(2, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Song_name = new Property(3, String.class, "song_name", false, "SONG_NAME");
        /**
         * Primitive int and long properties like this one map to NOT NULL columns, and bindValues
         * always binds them, with no null check.
         */
        public final static Property Timelength = new Property(4, int.class, "timelength", false, "TIMELENGTH");
        public final static Property Filesize = new Property(5, long.class, "filesize", false, "FILESIZE");
        public final static Property Id = new Property(6, String.class, "id", false, "ID");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property Play_url = new Property(8, String.class, "play_url", false, "PLAY_URL");
        public final static Property Lyric_url = new Property(9, String.class, "lyric_url", false, "LYRIC_URL");
        public final static Property Bitrate = new Property(10, int.class, "bitrate", false, "BITRATE");
        public final static Property Music_type = new Property(11, String.class, "music_type", false, "MUSIC_TYPE");
        public final static Property Lyrics = new Property(12, String.class, "lyrics", false, "LYRICS");
        public final static Property LocalPath = new Property(13, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Progress = new Property(14, int.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(15, String.class, "speed", false, "SPEED");
        public final static Property State = new Property(16, int.class, "state", false, "STATE");
        public final static Property Local_id = new Property(17, String.class, "local_id", false, "LOCAL_ID");
        public final static Property ExtraData1 = new Property(18, String.class, "extraData1", false, "EXTRA_DATA1");
        public final static Property ExtraData2 = new Property(19, String.class, "extraData2", false, "EXTRA_DATA2");
        /**
         * Boxed Long, Boolean and Integer properties map to nullable columns, so a NULL column
         * reads back as null instead of a number.
         */
        public final static Property Create_time = new Property(20, Long.class, "create_time", false, "CREATE_TIME");
        /**
         * Typed as String because the column holds the text that shareConverter produces, while
         * the entity itself holds a MusicInfo.Share.
         */
        public final static Property Share = new Property(21, String.class, "share", false, "SHARE");
        public final static Property User_name = new Property(22, String.class, "user_name", false, "USER_NAME");
        /**
         * Boolean properties live in INTEGER columns as 1 or 0.
         */
        public final static Property Is_storage = new Property(23, Boolean.class, "is_storage", false, "IS_STORAGE");
        public final static Property IsChecked = new Property(24, Boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property Song_type = new Property(25, Integer.class, "song_type", false, "SONG_TYPE");
        public final static Property Hash = new Property(26, String.class, "hash", false, "HASH");
        public final static Property Song_id = new Property(27, String.class, "song_id", false, "SONG_ID");
        public final static Property UniqueId = new Property(28, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property Music_id = new Property(29, String.class, "music_id", false, "MUSIC_ID");
        /**
         * Ordinal 30 is the last, giving 31 columns. A new property needs ordinal 31, a column
         * appended to createTable, bind index 32 and cursor offset+31, all in the same position.
         */
        public final static Property Lyrics_type = new Property(30, String.class, "lyrics_type", false, "LYRICS_TYPE");
    }

    /**
     * Converts the share property to and from its database string.
     */
    private final MusicInfo.ShareConvert shareConverter = new MusicInfo.ShareConvert();

    public MusicInfoDao(DaoConfig config) {
        // Passes a null session to AbstractDao, for use outside a DaoSession.
        super(config, null);
    }

    public MusicInfoDao(DaoConfig config, DaoSession daoSession) {
        // Hands the owning DaoSession to AbstractDao together with the table configuration.
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "MUSIC_INFO" (...), which
        // does nothing when the table exists. False gives plain CREATE TABLE, which SQLite rejects
        // if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals. AUTOINCREMENT on _id keeps SQLite
        // from reusing ids of deleted rows, and the five primitive fields get NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _mid
                "\"T_ID\" TEXT," + // 1: t_id
                "\"AUTHOR_NAME\" TEXT," + // 2: author_name
                "\"SONG_NAME\" TEXT," + // 3: song_name
                "\"TIMELENGTH\" INTEGER NOT NULL ," + // 4: timelength
                "\"FILESIZE\" INTEGER NOT NULL ," + // 5: filesize
                "\"ID\" TEXT," + // 6: id
                "\"IMG\" TEXT," + // 7: img
                "\"PLAY_URL\" TEXT," + // 8: play_url
                "\"LYRIC_URL\" TEXT," + // 9: lyric_url
                "\"BITRATE\" INTEGER NOT NULL ," + // 10: bitrate
                "\"MUSIC_TYPE\" TEXT," + // 11: music_type
                "\"LYRICS\" TEXT," + // 12: lyrics
                "\"LOCAL_PATH\" TEXT," + // 13: localPath
                "\"PROGRESS\" INTEGER NOT NULL ," + // 14: progress
                "\"SPEED\" TEXT," + // 15: speed
                "\"STATE\" INTEGER NOT NULL ," + // 16: state
                "\"LOCAL_ID\" TEXT," + // 17: local_id
                "\"EXTRA_DATA1\" TEXT," + // 18: extraData1
                "\"EXTRA_DATA2\" TEXT," + // 19: extraData2
                "\"CREATE_TIME\" INTEGER," + // 20: create_time
                "\"SHARE\" TEXT," + // 21: share
                "\"USER_NAME\" TEXT," + // 22: user_name
                "\"IS_STORAGE\" INTEGER," + // 23: is_storage
                "\"IS_CHECKED\" INTEGER," + // 24: isChecked
                "\"SONG_TYPE\" INTEGER," + // 25: song_type
                "\"HASH\" TEXT," + // 26: hash
                "\"SONG_ID\" TEXT," + // 27: song_id
                "\"UNIQUE_ID\" TEXT," + // 28: uniqueId
                "\"MUSIC_ID\" TEXT," + // 29: music_id
                "\"LYRICS_TYPE\" TEXT);"); // 30: lyrics_type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this is DROP TABLE IF EXISTS "MUSIC_INFO" and succeeds when the table
        // is missing. With false, SQLite reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, one parameter per column at index
     * ordinal+1, because SQLite parameters start at 1.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, MusicInfo entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // then writes NULL, not a value left from an entity bound to this statement earlier.
        stmt.clearBindings();

        // A null _mid leaves parameter 1 NULL, so on insert SQLite assigns the next id. A non-null
        // _mid is written as given.
        Long _mid = entity.get_mid();
        if (_mid != null) {
            stmt.bindLong(1, _mid);
        }

        String t_id = entity.getT_id();
        if (t_id != null) {
            stmt.bindString(2, t_id);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(3, author_name);
        }

        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(4, song_name);
        }
        // timelength and filesize are primitives, so they are bound unconditionally. An unset
        // field is stored as 0, not NULL.
        stmt.bindLong(5, entity.getTimelength());
        stmt.bindLong(6, entity.getFilesize());

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(8, img);
        }

        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(9, play_url);
        }

        String lyric_url = entity.getLyric_url();
        if (lyric_url != null) {
            stmt.bindString(10, lyric_url);
        }
        stmt.bindLong(11, entity.getBitrate());

        String music_type = entity.getMusic_type();
        if (music_type != null) {
            stmt.bindString(12, music_type);
        }

        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(13, lyrics);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(14, localPath);
        }
        // progress and state below are primitives as well and always bound.
        stmt.bindLong(15, entity.getProgress());

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }
        stmt.bindLong(17, entity.getState());

        String local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindString(18, local_id);
        }

        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(19, extraData1);
        }

        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(20, extraData2);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(21, create_time);
        }

        // Share is turned into a string by shareConverter before binding. readEntity applies the
        // reverse conversion, so the two converter methods must agree on the text format.
        MusicInfo.Share share = entity.getShare();
        if (share != null) {
            stmt.bindString(22, shareConverter.convertToDatabaseValue(share));
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(23, user_name);
        }

        // true is stored as 1 and false as 0, while null leaves the column NULL, which keeps three
        // distinct states.
        Boolean is_storage = entity.getIs_storage();
        if (is_storage != null) {
            stmt.bindLong(24, is_storage ? 1L : 0L);
        }

        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(25, isChecked ? 1L : 0L);
        }

        stmt.bindLong(26, entity.getSong_type());

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(27, hash);
        }

        String song_id = entity.getSong_id();
        if (song_id != null) {
            stmt.bindString(28, song_id);
        }

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(29, uniqueId);
        }

        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(30, music_id);
        }

        // Parameter 31 is the last one, equal to ordinal 30 plus one.
        String lyrics_type = entity.getLyrics_type();
        if (lyrics_type != null) {
            stmt.bindString(31, lyrics_type);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement. A change
     * to one overload must be copied into the other, or the two write paths will store rows
     * differently.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MusicInfo entity) {
        // Cleared for the same reason as in the other overload, so skipped nulls become NULL.
        stmt.clearBindings();

        Long _mid = entity.get_mid();
        if (_mid != null) {
            stmt.bindLong(1, _mid);
        }

        String t_id = entity.getT_id();
        if (t_id != null) {
            stmt.bindString(2, t_id);
        }

        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(3, author_name);
        }

        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(4, song_name);
        }
        stmt.bindLong(5, entity.getTimelength());
        stmt.bindLong(6, entity.getFilesize());

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(8, img);
        }

        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(9, play_url);
        }

        String lyric_url = entity.getLyric_url();
        if (lyric_url != null) {
            stmt.bindString(10, lyric_url);
        }
        stmt.bindLong(11, entity.getBitrate());

        String music_type = entity.getMusic_type();
        if (music_type != null) {
            stmt.bindString(12, music_type);
        }

        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(13, lyrics);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(14, localPath);
        }
        stmt.bindLong(15, entity.getProgress());

        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }
        stmt.bindLong(17, entity.getState());

        String local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindString(18, local_id);
        }

        String extraData1 = entity.getExtraData1();
        if (extraData1 != null) {
            stmt.bindString(19, extraData1);
        }

        String extraData2 = entity.getExtraData2();
        if (extraData2 != null) {
            stmt.bindString(20, extraData2);
        }

        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(21, create_time);
        }

        MusicInfo.Share share = entity.getShare();
        if (share != null) {
            // Same Share-to-string conversion as the other overload.
            stmt.bindString(22, shareConverter.convertToDatabaseValue(share));
        }

        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(23, user_name);
        }

        Boolean is_storage = entity.getIs_storage();
        if (is_storage != null) {
            stmt.bindLong(24, is_storage ? 1L : 0L);
        }

        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(25, isChecked ? 1L : 0L);
        }

        stmt.bindLong(26, entity.getSong_type());

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(27, hash);
        }

        String song_id = entity.getSong_id();
        if (song_id != null) {
            stmt.bindString(28, song_id);
        }

        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(29, uniqueId);
        }

        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(30, music_id);
        }

        String lyrics_type = entity.getLyrics_type();
        if (lyrics_type != null) {
            stmt.bindString(31, lyrics_type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset+0. The offset lets a row
        // be read when MusicInfo's columns do not start at cursor column 0. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new MusicInfo by passing all 31 columns to the constructor in ordinal order. The
     * arguments are positional, so the constructor's parameter order must match Properties
     * exactly.
     */
    @Override
    public MusicInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that NULL comes back as null, while
        // primitive columns are read directly. Booleans read true for any non-zero value, so a
        // stored 1 or 2 both give true.
        MusicInfo entity = new MusicInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _mid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // t_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author_name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // song_name
                cursor.getInt(offset + 4), // timelength
                cursor.getLong(offset + 5), // filesize
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // id
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // img
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // play_url
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lyric_url
                cursor.getInt(offset + 10), // bitrate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // music_type
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lyrics
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localPath
                cursor.getInt(offset + 14), // progress
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // speed
                cursor.getInt(offset + 16), // state
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // local_id
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extraData1
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // extraData2
                cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // create_time
                cursor.isNull(offset + 21) ? null : shareConverter.convertToEntityProperty(cursor.getString(offset + 21)), // share
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // user_name
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // is_storage
                cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isChecked
                cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // song_type
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // hash
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // song_id
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // uniqueId
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // music_id
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30) // lyrics_type
        );
        return entity;
    }

    /**
     * Refills an existing entity in place from a row, as greenDAO does when refreshing an object
     * it already holds. Every field is overwritten, and a NULL column sets the field to null.
     */
    @Override
    public void readEntity(Cursor cursor, MusicInfo entity, int offset) {
        // The key is overwritten too, so the entity takes whatever id the row holds.
        entity.set_mid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setT_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSong_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Primitive columns are read without a NULL check, and createTable declares them NOT NULL.
        entity.setTimelength(cursor.getInt(offset + 4));
        entity.setFilesize(cursor.getLong(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlay_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLyric_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBitrate(cursor.getInt(offset + 10));
        entity.setMusic_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLyrics(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgress(cursor.getInt(offset + 14));
        entity.setSpeed(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setState(cursor.getInt(offset + 16));
        entity.setLocal_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtraData1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setExtraData2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCreate_time(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        // Share is parsed back from its stored string through shareConverter, and a NULL column
        // skips the converter and sets null.
        entity.setShare(cursor.isNull(offset + 21) ? null : shareConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setUser_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Non-zero reads as true, zero as false and NULL as null, mirroring the 1, 0 or NULL
        // written by bindValues.
        entity.setIs_storage(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setIsChecked(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setSong_type(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setHash(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.song_id = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.setUniqueId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMusic_id(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLyrics_type(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
    }

    /**
     * Called after an insert with SQLite's row id. Because _id is an INTEGER PRIMARY KEY, the row
     * id is the _id value, so it is copied onto the entity and returned as the key. Example: if
     * the highest id ever used is 41, the next insert yields rowId 42 and _mid becomes 42.
     */
    @Override
    public final Long updateKeyAfterInsert(MusicInfo entity, long rowId) {
        entity.set_mid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicInfo entity) {
        // Returns null both for a null entity and for one not yet inserted, whose _mid is still
        // null.
        if (entity != null) {
            return entity.get_mid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicInfo entity) {
        // True once _mid is set, for example by updateKeyAfterInsert or by either readEntity
        // method.
        return entity.get_mid() != null;
    }

    /**
     * Returning true lets greenDAO run update and refresh on MusicInfo entities. Both depend on
     * the _mid key, and refresh relies on the in-place readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
