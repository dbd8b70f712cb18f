/*
 * Stores chat message entities (ConversationMsgDBEntity) in the CONVERSATION_MSG_DBENTITY table
 * and reads them back, accessing the entity's public fields directly. Twelve columns keep one
 * order across Properties, createTable, both bindValues overloads and both readEntity methods.
 * Bind index n matches cursor offset n-1, so a change to one list must be made in all of them. The
 * boolean success is stored as the INTEGER 1 or 0. The Long id is the key; a null id is left for
 * SQLite to assign, and updateKeyAfterInsert writes the assigned value back.
 */
package cybemex.project.common.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cybemex.project.chat.db.ConversationMsgDBEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "CONVERSATION_MSG_DBENTITY".*/
public class ConversationMsgDBEntityDao extends AbstractDao<ConversationMsgDBEntity, Long> {

    /**
     * Must stay equal to the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "CONVERSATION_MSG_DBENTITY";

    /** Properties of entity ConversationMsgDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Position 0 is the _id key column, so MsgToId at position 11 is parameter 12 and cursor
         * column offset+11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, String.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property MsgId = new Property(3, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgTime = new Property(4, long.class, "msgTime", false, "MSG_TIME");
        /**
         * The boolean type here matches the 1/0 INTEGER encoding used in bindValues and
         * readEntity.
         */
        public final static Property Success = new Property(5, boolean.class, "success", false, "SUCCESS");
        /**
         * Declared as a primitive int, so the column is NOT NULL and a default of 0 is stored as
         * 0.
         */
        public final static Property MsgState = new Property(6, int.class, "msgState", false, "MSG_STATE");
        public final static Property LocalFilePath = new Property(7, String.class, "localFilePath", false, "LOCAL_FILE_PATH");
        public final static Property Reserved1 = new Property(8, String.class, "reserved1", false, "RESERVED1");
        public final static Property Reserved2 = new Property(9, String.class, "reserved2", false, "RESERVED2");
        public final static Property MsgFromId = new Property(10, String.class, "msgFromId", false, "MSG_FROM_ID");
        public final static Property MsgToId = new Property(11, String.class, "msgToId", false, "MSG_TO_ID");
    }


    public ConversationMsgDBEntityDao(DaoConfig config) {
        super(config, null);
    }

    public ConversationMsgDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes repeated creation a no-op; passing false fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"CONVERSATION_MSG_DBENTITY\" (");
        // AUTOINCREMENT gives each inserted message a new id and never reuses one from a deleted
        // row.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"CONVERSATION_ID\" TEXT,");
        builder.append("\"CONTENT\" TEXT,");
        builder.append("\"MSG_ID\" TEXT,");
        builder.append("\"MSG_TIME\" INTEGER NOT NULL ,");
        // SUCCESS, MSG_TIME and MSG_STATE back primitive fields, so they are declared NOT NULL and
        // always bound.
        builder.append("\"SUCCESS\" INTEGER NOT NULL ,");
        builder.append("\"MSG_STATE\" INTEGER NOT NULL ,");
        builder.append("\"LOCAL_FILE_PATH\" TEXT,");
        builder.append("\"RESERVED1\" TEXT,");
        builder.append("\"RESERVED2\" TEXT,");
        builder.append("\"MSG_FROM_ID\" TEXT,");
        // This last column closes the statement; a new column must be placed before it, and a
        // comma added after MSG_TO_ID.
        builder.append("\"MSG_TO_ID\" TEXT);");
        db.execSQL(builder.toString());
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist succeeds, which lets callers
        // drop all tables regardless of the database's current state.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_MSG_DBENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ConversationMsgDBEntity entity) {
        // Cached statements keep their old values; clearing them makes every nullable field that
        // is skipped below be written as NULL.
        stmt.clearBindings();

        // A null id is left unbound so SQLite assigns the key on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Nullable TEXT values are bound only when present; an empty string is bound as an empty
        // string, not as NULL.
        String conversationId = entity.conversationId;
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String msgId = entity.msgId;
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }
        // Primitive fields are always bound; they cannot be null.
        stmt.bindLong(5, entity.msgTime);
        // Encodes the boolean as 1 for true and 0 for false, the form readEntity decodes.
        stmt.bindLong(6, entity.success ? 1L: 0L);
        // msgState is widened from int to long for binding and read back with getInt, so every int
        // value round-trips.
        stmt.bindLong(7, entity.msgState);
 
        String localFilePath = entity.localFilePath;
        if (localFilePath != null) {
            stmt.bindString(8, localFilePath);
        }
 
        String reserved1 = entity.reserved1;
        if (reserved1 != null) {
            stmt.bindString(9, reserved1);
        }
 
        String reserved2 = entity.reserved2;
        if (reserved2 != null) {
            stmt.bindString(10, reserved2);
        }
 
        String msgFromId = entity.msgFromId;
        if (msgFromId != null) {
            stmt.bindString(11, msgFromId);
        }
 
        String msgToId = entity.msgToId;
        if (msgToId != null) {
            stmt.bindString(12, msgToId);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, ConversationMsgDBEntity entity) {
        // Same parameters as the DatabaseStatement overload, for android.database.sqlite
        // statements; the two bodies must stay identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String conversationId = entity.conversationId;
        if (conversationId != null) {
            stmt.bindString(2, conversationId);
        }
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        String msgId = entity.msgId;
        if (msgId != null) {
            stmt.bindString(4, msgId);
        }
        stmt.bindLong(5, entity.msgTime);
        stmt.bindLong(6, entity.success ? 1L: 0L);
        stmt.bindLong(7, entity.msgState);
 
        String localFilePath = entity.localFilePath;
        if (localFilePath != null) {
            stmt.bindString(8, localFilePath);
        }
 
        String reserved1 = entity.reserved1;
        if (reserved1 != null) {
            stmt.bindString(9, reserved1);
        }
 
        String reserved2 = entity.reserved2;
        if (reserved2 != null) {
            stmt.bindString(10, reserved2);
        }
 
        String msgFromId = entity.msgFromId;
        if (msgFromId != null) {
            stmt.bindString(11, msgFromId);
        }
 
        String msgToId = entity.msgToId;
        if (msgToId != null) {
            stmt.bindString(12, msgToId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when its
        // columns follow another table's in a joined query.
        return cursor.isNull(offset + 0) ? null: cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ConversationMsgDBEntity readEntity(Cursor cursor, int offset) {
        // Uses the no-argument constructor and then fills the fields, so the entity's other
        // constructors take no part in loading.
        ConversationMsgDBEntity entity = new ConversationMsgDBEntity();
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.conversationId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.msgId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.msgTime = cursor.getLong(offset + 4);
        // Any nonzero value in SUCCESS reads as true. For example, 1 gives true and 0 gives false.
        entity.success = cursor.getShort(offset + 5) != 0;
        // MSG_STATE is NOT NULL, so it is read without a null check.
        entity.msgState = cursor.getInt(offset + 6);
        entity.localFilePath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.reserved1 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.reserved2 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.msgFromId = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.msgToId = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConversationMsgDBEntity entity, int offset) {
        // Overwrites all twelve fields of an existing instance, including the id, with the row's
        // values.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.conversationId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.msgId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.msgTime = cursor.getLong(offset + 4);
        entity.success = cursor.getShort(offset + 5) != 0;
        entity.msgState = cursor.getInt(offset + 6);
        entity.localFilePath = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.reserved1 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.reserved2 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.msgFromId = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.msgToId = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ConversationMsgDBEntity entity, long rowId) {
        // Stores the row id SQLite assigned on insert, which makes later updates and deletes of
        // this object target that row.
        entity.id = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationMsgDBEntity entity) {
        // A null entity returns a null key rather than throwing.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ConversationMsgDBEntity entity) {
        // True once the entity has an id, either set by the caller or filled in by
        // updateKeyAfterInsert.
        return entity.id != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Permits AbstractDao to refresh existing instances in place through the three-argument
        // readEntity.
        return true;
    }
    
}
