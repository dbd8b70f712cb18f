/*
 * Maps BlackListLightEntity objects to and from rows of the BLACK_LIST_LIGHT_ENTITY table for
 * greenDAO. The Properties table, the CREATE statement, the bind indexes and the cursor offsets
 * all share one column order (id, fromUserId, userId, createTime, arg1, arg2, updateTime), so a
 * column added or moved must change all four together. On writes, AbstractDao calls bindValues to
 * fill an insert or update statement. On reads it calls readKey or readEntity with the cursor
 * offset where this entity's columns begin. After an insert it calls updateKeyAfterInsert, which
 * stores the new row id on the entity.
 */
package cybemex.project.common.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cybemex.project.common.db.entity.BlackListLightEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BLACK_LIST_LIGHT_ENTITY".
 */
public class BlackListLightEntityDao extends AbstractDao<BlackListLightEntity, Long>
{

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * rather than reading this constant.
     */
    public static final String TABLENAME = "BLACK_LIST_LIGHT_ENTITY";

    /**
     * Properties of entity BlackListLightEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * The first argument is the column's position: bindValues uses position plus one, because
         * SQLite parameters start at 1, and the read methods use offset plus position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true,
                "_id");
        public final static Property FromUserId = new Property(1, String.class, "fromUserId", false,
                "FROM_USER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false,
                "USER_ID");
        /**
         * Declared as primitive long, so the column is NOT NULL and is bound and read without a
         * null check; the same holds for UpdateTime.
         */
        public final static Property CreateTime = new Property(3, long.class, "createTime", false,
                "CREATE_TIME");
        public final static Property Arg1 = new Property(4, String.class, "arg1", false,
                "ARG1");
        public final static Property Arg2 = new Property(5, String.class, "arg2", false,
                "ARG2");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false,
                "UPDATE_TIME");
    }


    /**
     * Leaves the session null, so the DAO works without a DaoSession.
     */
    public BlackListLightEntityDao(DaoConfig config) {
        super(config, null);
    }

    public BlackListLightEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"BLACK_LIST_LIGHT_ENTITY\" (");
        // A null id is left unbound, so it reaches SQLite as NULL and AUTOINCREMENT assigns a new,
        // never-reused row id.
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"FROM_USER_ID\" TEXT,");
        builder.append("\"USER_ID\" TEXT,");
        builder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        builder.append("\"ARG1\" TEXT,");
        builder.append("\"ARG2\" TEXT,");
        builder.append("\"UPDATE_TIME\" INTEGER NOT NULL );");
        db.execSQL(builder.toString());
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_LIST_LIGHT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BlackListLightEntity entity) {
        // Statements can be reused between rows, so old bindings are cleared first; without this,
        // a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // A null id means the entity is not yet stored; the parameter stays NULL so the database
        // picks the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(2, fromUserId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // Always bound because the column is NOT NULL; a default of 0 is stored as 0.
        stmt.bindLong(4, entity.getCreateTime());

        String arg1 = entity.getArg1();
        if (arg1 != null) {
            stmt.bindString(5, arg1);
        }

        String arg2 = entity.getArg2();
        if (arg2 != null) {
            stmt.bindString(6, arg2);
        }
        stmt.bindLong(7, entity.getUpdateTime());
    }

    /**
     * Same binding as the DatabaseStatement overload above, for raw Android statements; the two
     * must be kept identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BlackListLightEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(2, fromUserId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getCreateTime());

        String arg1 = entity.getArg1();
        if (arg1 != null) {
            stmt.bindString(5, arg1);
        }

        String arg2 = entity.getArg2();
        if (arg2 != null) {
            stmt.bindString(6, arg2);
        }
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. For example, if the
        // entity's columns follow 3 columns of another table in a joined query, offset is 3 and
        // _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BlackListLightEntity readEntity(Cursor cursor, int offset) {
        // Builds a new instance column by column. Nullable TEXT columns are checked with isNull so
        // NULL becomes null rather than a string. The two NOT NULL times are read directly as long
        // values.
        BlackListLightEntity entity = new BlackListLightEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromUserId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.getLong(offset + 3), // createTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // arg1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // arg2
                cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackListLightEntity entity, int offset) {
        // Overwrites every field of an existing instance from the row, including the id, so a
        // cached object can be refreshed without being replaced.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setArg1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArg2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(BlackListLightEntity entity, long rowId) {
        // rowId is the value SQLite assigned on insert; writing it back gives the entity a key, so
        // hasKey becomes true and later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BlackListLightEntity entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BlackListLightEntity entity) {
        // True once the entity has an id, either set by the caller or written by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing instances may be changed in place, which the
        // three-argument readEntity relies on.
        return true;
    }

}
