/*
 * Maps MusicDataEntity objects to rows of the MUSIC_DATA_ENTITY SQLite table through the hooks
 * that greenDAO's AbstractDao calls for insert, update, load and delete. All 35 columns share one
 * order: Properties ordinal N is DDL column N, cursor column offset+N, and statement bind index
 * N+1. Writes go through bindValues, which leaves null fields unbound so they are stored as SQL
 * NULL. Reads go through either readEntity method, which turns NULL back into null for boxed and
 * String fields. The Long _mid field is the row key, stored in column _id: a null key lets SQLite
 * assign one on insert, and updateKeyAfterInsert copies that rowid back onto the entity.
 */
package cybemex.project.common.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cybemex.project.music.daoentity.MusicDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_DATA_ENTITY".
*/
public class MusicDataEntityDao extends AbstractDao<MusicDataEntity, Long> {

    /**
     * The same table name is also written, quoted, inside the SQL strings of createTable and
     * dropTable, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "MUSIC_DATA_ENTITY";

    /**
     * Properties of entity MusicDataEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Ordinals must stay equal to the column positions in createTable and to the
         * offsets in readEntity. This is the only property flagged as key, and it is kept in the
         * _id column.
         */
        public final static Property _mid = new Property(0, Long.class, "_mid", true, "_id");
        /**
         * Despite its name, this text field is an ordinary nullable column and not the row key;
         * getKey, hasKey and readKey all use _mid.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        /**
         * A primitive type here pairs with a NOT NULL column and a bind without a null check;
         * boxed types such as Long and Boolean, and all Strings, pair with nullable columns.
         */
        public final static Property Filesize = new Property(2, long.class, "filesize", false, "FILESIZE");
        public final static Property Img = new Property(3, String.class, "img", false, "IMG");
        public final static Property Play_url = new Property(4, String.class, "play_url", false, "PLAY_URL");
        public final static Property Lyric_url = new Property(5, String.class, "lyric_url", false, "LYRIC_URL");
        public final static Property Song_name = new Property(6, String.class, "song_name", false, "SONG_NAME");
        public final static Property Timelength = new Property(7, String.class, "timelength", false, "TIMELENGTH");
        public final static Property Author_name = new Property(8, String.class, "author_name", false, "AUTHOR_NAME");
        public final static Property Bitrate = new Property(9, int.class, "bitrate", false, "BITRATE");
        public final static Property Music_type = new Property(10, String.class, "music_type", false, "MUSIC_TYPE");
        public final static Property Lyrics = new Property(11, String.class, "lyrics", false, "LYRICS");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, with NULL when the value is
         * null.
         */
        public final static Property IsCloudRecord = new Property(12, Boolean.class, "isCloudRecord", false, "IS_CLOUD_RECORD");
        public final static Property LocalPath = new Property(13, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Progress = new Property(14, int.class, "progress", false, "PROGRESS");
        public final static Property Speed = new Property(15, String.class, "speed", false, "SPEED");
        public final static Property State = new Property(16, int.class, "state", false, "STATE");
        public final static Property Music_id = new Property(17, String.class, "music_id", false, "MUSIC_ID");
        public final static Property Lyrics_type = new Property(18, String.class, "lyrics_type", false, "LYRICS_TYPE");
        public final static Property Book_type = new Property(19, String.class, "book_type", false, "BOOK_TYPE");
        public final static Property BookMessage = new Property(20, String.class, "bookMessage", false, "BOOK_MESSAGE");
        public final static Property BooksJson = new Property(21, String.class, "booksJson", false, "BOOKS_JSON");
        public final static Property AitFriend = new Property(22, String.class, "aitFriend", false, "AIT_FRIEND");
        public final static Property Topics = new Property(23, String.class, "topics", false, "TOPICS");
        public final static Property Sing_id = new Property(24, String.class, "sing_id", false, "SING_ID");
        /**
         * Boxed like IsCloudRecord, so both readEntity methods can produce null for this flag when
         * the column holds NULL.
         */
        public final static Property IsRecord = new Property(25, Boolean.class, "isRecord", false, "IS_RECORD");
        public final static Property RoomId = new Property(26, String.class, "roomId", false, "ROOM_ID");
        /**
         * Primitive long, so the TIME column is NOT NULL and is bound on every write.
         */
        public final static Property Time = new Property(27, long.class, "time", false, "TIME");
        public final static Property ExtraData = new Property(28, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property TopicID = new Property(29, String.class, "topicID", false, "TOPIC_ID");
        /**
         * Long rather than long, so RECORD_START_TIME may stay NULL; compare this with Time above.
         */
        public final static Property RecordStartTime = new Property(30, Long.class, "recordStartTime", false, "RECORD_START_TIME");
        public final static Property EndTime = new Property(31, Long.class, "endTime", false, "END_TIME");
        public final static Property Is_storage = new Property(32, Boolean.class, "is_storage", false, "IS_STORAGE");
        public final static Property OnlyId = new Property(33, String.class, "onlyId", false, "ONLY_ID");
        /**
         * Last ordinal, 34. A new property would take ordinal 35 and must be added at the same
         * position in createTable, in both bindValues methods (as bind index 36) and in both
         * readEntity methods.
         */
        public final static Property Create_time = new Property(34, Long.class, "create_time", false, "CREATE_TIME");
    }


    /**
     * Builds the DAO without a session; the base class receives null in place of a DaoSession.
     */
    public MusicDataEntityDao(DaoConfig config) {
        super(config, null);
    }
    
    /**
     * Session-aware constructor; the session is handed to AbstractDao unchanged.
     */
    public MusicDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, so running this against a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines positions 0 to 34, which readEntity reads back. Because _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns it when an insert leaves it NULL, and
        // ids of deleted rows are not reused. Primitive fields get NOT NULL, while boxed and
        // String fields stay nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_DATA_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _mid
                "\"ID\" TEXT," + // 1: id
                "\"FILESIZE\" INTEGER NOT NULL ," + // 2: filesize
                "\"IMG\" TEXT," + // 3: img
                "\"PLAY_URL\" TEXT," + // 4: play_url
                "\"LYRIC_URL\" TEXT," + // 5: lyric_url
                "\"SONG_NAME\" TEXT," + // 6: song_name
                "\"TIMELENGTH\" TEXT," + // 7: timelength
                "\"AUTHOR_NAME\" TEXT," + // 8: author_name
                "\"BITRATE\" INTEGER NOT NULL ," + // 9: bitrate
                "\"MUSIC_TYPE\" TEXT," + // 10: music_type
                "\"LYRICS\" TEXT," + // 11: lyrics
                "\"IS_CLOUD_RECORD\" INTEGER," + // 12: isCloudRecord
                "\"LOCAL_PATH\" TEXT," + // 13: localPath
                "\"PROGRESS\" INTEGER NOT NULL ," + // 14: progress
                "\"SPEED\" TEXT," + // 15: speed
                "\"STATE\" INTEGER NOT NULL ," + // 16: state
                "\"MUSIC_ID\" TEXT," + // 17: music_id
                "\"LYRICS_TYPE\" TEXT," + // 18: lyrics_type
                "\"BOOK_TYPE\" TEXT," + // 19: book_type
                "\"BOOK_MESSAGE\" TEXT," + // 20: bookMessage
                "\"BOOKS_JSON\" TEXT," + // 21: booksJson
                "\"AIT_FRIEND\" TEXT," + // 22: aitFriend
                "\"TOPICS\" TEXT," + // 23: topics
                "\"SING_ID\" TEXT," + // 24: sing_id
                "\"IS_RECORD\" INTEGER," + // 25: isRecord
                "\"ROOM_ID\" TEXT," + // 26: roomId
                "\"TIME\" INTEGER NOT NULL ," + // 27: time
                "\"EXTRA_DATA\" TEXT," + // 28: extraData
                "\"TOPIC_ID\" TEXT," + // 29: topicID
                "\"RECORD_START_TIME\" INTEGER," + // 30: recordStartTime
                "\"END_TIME\" INTEGER," + // 31: endTime
                "\"IS_STORAGE\" INTEGER," + // 32: is_storage
                "\"ONLY_ID\" TEXT," + // 33: onlyId
                "\"CREATE_TIME\" INTEGER);"); // 34: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; true turns
        // that case into a no-op. Existing rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using the same column order as
     * createTable.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, MusicDataEntity entity) {
        // Bindings persist on a statement that is reused, so they are cleared first. Otherwise a
        // field skipped below for being null would keep the value bound for an earlier entity.
        stmt.clearBindings();
 
        // A null _mid leaves parameter 1 unbound, which means NULL, so on insert SQLite picks the
        // next rowid; a non-null _mid writes that exact key.
        Long _mid = entity.get_mid();
        if (_mid != null) {
            stmt.bindLong(1, _mid);
        }
 
        String id = entity.getId();
        if (id != null) {
            // Strings are bound only when non-null. An empty string is still bound and is stored
            // as empty TEXT, which stays distinct from NULL.
            stmt.bindString(2, id);
        }
        // Bind index is the ordinal plus one: filesize has ordinal 2 and binds at 3. Primitive
        // values are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getFilesize());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(5, play_url);
        }
 
        String lyric_url = entity.getLyric_url();
        if (lyric_url != null) {
            stmt.bindString(6, lyric_url);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(7, song_name);
        }
 
        String timelength = entity.getTimelength();
        if (timelength != null) {
            stmt.bindString(8, timelength);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(9, author_name);
        }
        stmt.bindLong(10, entity.getBitrate());
 
        String music_type = entity.getMusic_type();
        if (music_type != null) {
            stmt.bindString(11, music_type);
        }
 
        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(12, lyrics);
        }
 
        Boolean isCloudRecord = entity.getIsCloudRecord();
        if (isCloudRecord != null) {
            // True is written as 1L and false as 0L; a null Boolean is skipped and so is stored as
            // NULL.
            stmt.bindLong(13, isCloudRecord ? 1L: 0L);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(14, localPath);
        }
        // The int progress is widened to long for bindLong, so no range is lost on the way in.
        stmt.bindLong(15, entity.getProgress());
 
        String speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindString(16, speed);
        }
        stmt.bindLong(17, entity.getState());
 
        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(18, music_id);
        }
 
        String lyrics_type = entity.getLyrics_type();
        if (lyrics_type != null) {
            stmt.bindString(19, lyrics_type);
        }
 
        String book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindString(20, book_type);
        }
 
        String bookMessage = entity.getBookMessage();
        if (bookMessage != null) {
            stmt.bindString(21, bookMessage);
        }
 
        String booksJson = entity.getBooksJson();
        if (booksJson != null) {
            stmt.bindString(22, booksJson);
        }
 
        String aitFriend = entity.getAitFriend();
        if (aitFriend != null) {
            stmt.bindString(23, aitFriend);
        }
 
        String topics = entity.getTopics();
        if (topics != null) {
            stmt.bindString(24, topics);
        }
 
        String sing_id = entity.getSing_id();
        if (sing_id != null) {
            stmt.bindString(25, sing_id);
        }
 
        stmt.bindLong(26, entity.getIsRecord() ? 1L: 0L);
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(27, roomId);
        }
        stmt.bindLong(28, entity.getTime());
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(29, extraData);
        }
 
        String topicID = entity.getTopicID();
        if (topicID != null) {
            stmt.bindString(30, topicID);
        }
 
        // Nullable Long timestamps follow the same rule as Strings: null leaves the column NULL.
        Long recordStartTime = entity.getRecordStartTime();
        if (recordStartTime != null) {
            stmt.bindLong(31, recordStartTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(32, endTime);
        }
 
        Boolean is_storage = entity.getIs_storage();
        if (is_storage != null) {
            stmt.bindLong(33, is_storage ? 1L: 0L);
        }
 
        String onlyId = entity.getOnlyId();
        if (onlyId != null) {
            stmt.bindString(34, onlyId);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            // Index 35 is the last parameter, matching the 35 columns of the table.
            stmt.bindLong(35, create_time);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement version, but on a raw Android
     * SQLiteStatement. The two methods must stay identical, or stored rows would differ depending
     * on which statement type is used.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MusicDataEntity entity) {
        // Cleared for the same reason as in the other bindValues, so null fields are not left
        // holding stale values.
        stmt.clearBindings();
 
        Long _mid = entity.get_mid();
        if (_mid != null) {
            stmt.bindLong(1, _mid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.getFilesize());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(4, img);
        }
 
        String play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(5, play_url);
        }
 
        String lyric_url = entity.getLyric_url();
        if (lyric_url != null) {
            stmt.bindString(6, lyric_url);
        }
 
        String song_name = entity.getSong_name();
        if (song_name != null) {
            stmt.bindString(7, song_name);
        }
 
        String timelength = entity.getTimelength();
        if (timelength != null) {
            stmt.bindString(8, timelength);
        }
 
        String author_name = entity.getAuthor_name();
        if (author_name != null) {
            stmt.bindString(9, author_name);
        }
        stmt.bindLong(10, entity.getBitrate());
 
        String music_type = entity.getMusic_type();
        if (music_type != null) {
            stmt.bindString(11, music_type);
        }
 
        String lyrics = entity.getLyrics();
        if (lyrics != null) {
            stmt.bindString(12, lyrics);
        }
 
        Boolean isCloudRecord = entity.getIsCloudRecord();
        if (isCloudRecord != null) {
            stmt.bindLong(13, isCloudRecord ? 1L: 0L);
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
 
        String music_id = entity.getMusic_id();
        if (music_id != null) {
            stmt.bindString(18, music_id);
        }
 
        String lyrics_type = entity.getLyrics_type();
        if (lyrics_type != null) {
            stmt.bindString(19, lyrics_type);
        }
 
        String book_type = entity.getBook_type();
        if (book_type != null) {
            stmt.bindString(20, book_type);
        }
 
        String bookMessage = entity.getBookMessage();
        if (bookMessage != null) {
            stmt.bindString(21, bookMessage);
        }
 
        String booksJson = entity.getBooksJson();
        if (booksJson != null) {
            stmt.bindString(22, booksJson);
        }
 
        String aitFriend = entity.getAitFriend();
        if (aitFriend != null) {
            stmt.bindString(23, aitFriend);
        }
 
        String topics = entity.getTopics();
        if (topics != null) {
            stmt.bindString(24, topics);
        }
 
        String sing_id = entity.getSing_id();
        if (sing_id != null) {
            stmt.bindString(25, sing_id);
        }
 
        stmt.bindLong(26, entity.getIsRecord() ? 1L: 0L);
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(27, roomId);
        }
        stmt.bindLong(28, entity.getTime());
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(29, extraData);
        }
 
        String topicID = entity.getTopicID();
        if (topicID != null) {
            stmt.bindString(30, topicID);
        }
 
        Long recordStartTime = entity.getRecordStartTime();
        if (recordStartTime != null) {
            stmt.bindLong(31, recordStartTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(32, endTime);
        }
 
        Boolean is_storage = entity.getIs_storage();
        if (is_storage != null) {
            stmt.bindLong(33, is_storage ? 1L: 0L);
        }
 
        String onlyId = entity.getOnlyId();
        if (onlyId != null) {
            stmt.bindString(34, onlyId);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(35, create_time);
        }
    }

    /**
     * Reads the key from the first column of this entity's block of columns; NULL maps to null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor's current row. Offset is the index of this entity's
     * first column, so columns offset through offset+34 are read. Arguments follow the
     * MusicDataEntity constructor order, which must match the ordinals.
     */
    @Override
    public MusicDataEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so that NULL becomes null rather than the 0
        // that getLong would return. NOT NULL columns, such as filesize at offset+2, are read
        // directly. Booleans come back as getShort(...) != 0, so a stored 1 gives true and a
        // stored 0 gives false.
        MusicDataEntity entity = new MusicDataEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _mid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getLong(offset + 2), // filesize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // img
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // play_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lyric_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // song_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timelength
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author_name
            cursor.getInt(offset + 9), // bitrate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // music_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lyrics
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isCloudRecord
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localPath
            cursor.getInt(offset + 14), // progress
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // speed
            cursor.getInt(offset + 16), // state
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // music_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lyrics_type
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // book_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // bookMessage
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // booksJson
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // aitFriend
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // topics
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sing_id
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isRecord
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // roomId
            cursor.getLong(offset + 27), // time
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // extraData
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // topicID
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // recordStartTime
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // endTime
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // is_storage
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // onlyId
            cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34) // create_time
        );
        return entity;
    }
     

    /**
     * Overwrites every field of an existing entity from the current row, using the same offsets as
     * the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, MusicDataEntity entity, int offset) {
        // The key is overwritten too, so after this call the entity carries the _id of whatever
        // row the cursor is on.
        entity.set_mid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilesize(cursor.getLong(offset + 2));
        entity.setImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlay_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLyric_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSong_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTimelength(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthor_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBitrate(cursor.getInt(offset + 9));
        entity.setMusic_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLyrics(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL in IS_CLOUD_RECORD sets the field to null, not false.
        entity.setIsCloudRecord(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProgress(cursor.getInt(offset + 14));
        entity.setSpeed(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setState(cursor.getInt(offset + 16));
        entity.setMusic_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLyrics_type(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBook_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBookMessage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBooksJson(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAitFriend(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTopics(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setSing_id(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIsRecord(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setRoomId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTime(cursor.getLong(offset + 27));
        entity.setExtraData(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTopicID(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRecordStartTime(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30));
        entity.setEndTime(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setIs_storage(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setOnlyId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Last column, at offset+34. Both readEntity methods must list the same columns at the
        // same offsets.
        entity.setCreate_time(cursor.isNull(offset + 34) ? null : cursor.getLong(offset + 34));
     }
    
    /**
     * Returns the entity's _mid, or null when the entity itself is null; a null result also means
     * the entity has no row key yet.
     */
    @Override
    public Long getKey(MusicDataEntity entity) {
        if(entity != null) {
            return entity.get_mid();
        } else {
            return null;
        }
    }

    /**
     * After an insert, stores the new SQLite rowid in _mid; because _id is INTEGER PRIMARY KEY,
     * the rowid is the key. For example, inserting with a null _mid into a table whose highest id
     * ever used is 7 yields rowId 8. That value is set on the entity and also returned.
     */
    @Override    
    public final Long updateKeyAfterInsert(MusicDataEntity entity, long rowId) {
        entity.set_mid(rowId);
        return rowId;
    }
    
    /**
     * True when _mid is set. Unlike getKey, this dereferences the entity directly, so a null
     * entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(MusicDataEntity entity) {
        return entity.get_mid() != null;
    }

    /**
     * Returns true, which tells the base class that entities of this type may be updated in place.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
