/*
 * Holds the schema version and the list of entity DAOs, and opens sessions over one database.
 * createAllTables and dropAllTables run each DAO's static create or drop method. The constructor
 * registers the same DAO classes so that each new DaoSession receives their configurations through
 * daoConfigMap. OpenHelper creates all tables when the database file is new. DevOpenHelper handles
 * any version change by dropping every table and creating it again, which deletes all stored rows.
 */
package cybemex.project.common.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import unnamed.GeneralUtils;

/** Creates Database connections and provides access to {@link DaoSession} to access the database. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; opening an existing database stored under a
     * different version runs onUpgrade with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 23;

    /**
     * Must list every table the schema uses; a DAO registered in the constructor but missing here
     * would have no table on a fresh install.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ConversationMsgDBEntityDao.createTable(db, ifNotExists);
        BlackListLightEntityDao.createTable(db, ifNotExists);
        EmojiPackageEntityDao.createTable(db, ifNotExists);
        GooglePaySubsOrderAssitEntityDao.createTable(db, ifNotExists);
        IptvChannelEntityDao.createTable(db, ifNotExists);
        MiniGameAIRecordEntityDao.createTable(db, ifNotExists);
        MiniGameLaunchRecordEntityDao.createTable(db, ifNotExists);
        MiniGameRecordEntityDao.createTable(db, ifNotExists);
        RoomTempMsgBlackListEntityDao.createTable(db, ifNotExists);
        RoomTempMsgListRecordEntityDao.createTable(db, ifNotExists);
        RoomTempMsgRecordEntityDao.createTable(db, ifNotExists);
        RoomTempRecordEntityDao.createTable(db, ifNotExists);
        UserPayOrderEntityDao.createTable(db, ifNotExists);
        MusicDataEntityDao.createTable(db, ifNotExists);
        MusicInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Should list the same DAOs as createAllTables, so that dropping and then recreating the
     * tables leaves no old table behind.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ConversationMsgDBEntityDao.dropTable(db, ifExists);
        BlackListLightEntityDao.dropTable(db, ifExists);
        EmojiPackageEntityDao.dropTable(db, ifExists);
        GooglePaySubsOrderAssitEntityDao.dropTable(db, ifExists);
        IptvChannelEntityDao.dropTable(db, ifExists);
        MiniGameAIRecordEntityDao.dropTable(db, ifExists);
        MiniGameLaunchRecordEntityDao.dropTable(db, ifExists);
        MiniGameRecordEntityDao.dropTable(db, ifExists);
        RoomTempMsgBlackListEntityDao.dropTable(db, ifExists);
        RoomTempMsgListRecordEntityDao.dropTable(db, ifExists);
        RoomTempMsgRecordEntityDao.dropTable(db, ifExists);
        RoomTempRecordEntityDao.dropTable(db, ifExists);
        UserPayOrderEntityDao.dropTable(db, ifExists);
        MusicDataEntityDao.dropTable(db, ifExists);
        MusicInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, running onCreate for a new database or onUpgrade, which
        // drops all tables, if the stored version is not 23.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession_2();
    }

    /**
     * Wraps a raw Android database in greenDAO's Database interface so both constructors share one
     * setup.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Passes the schema version to the base class; the DAOs registered below are added to
        // daoConfigMap, which sessions read.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ConversationMsgDBEntityDao.class);
        registerDaoClass(BlackListLightEntityDao.class);
        registerDaoClass(EmojiPackageEntityDao.class);
        registerDaoClass(GooglePaySubsOrderAssitEntityDao.class);
        registerDaoClass(IptvChannelEntityDao.class);
        registerDaoClass(MiniGameAIRecordEntityDao.class);
        registerDaoClass(MiniGameLaunchRecordEntityDao.class);
        registerDaoClass(MiniGameRecordEntityDao.class);
        registerDaoClass(RoomTempMsgBlackListEntityDao.class);
        registerDaoClass(RoomTempMsgListRecordEntityDao.class);
        registerDaoClass(RoomTempMsgRecordEntityDao.class);
        registerDaoClass(RoomTempRecordEntityDao.class);
        registerDaoClass(UserPayOrderEntityDao.class);
        registerDaoClass(MusicDataEntityDao.class);
        registerDaoClass(MusicInfoDao.class);
    }

    /**
     * Same as newSession_2: a session whose identity scope is Session.
     */
    public DaoSession newSession() {
        return newSession_2();
    }

    public DaoSession newSession(IdentityScopeType type) {
        return newSession_3(type);
    }

    /**
     * With the Session scope, loading the same key twice in one session returns the same cached
     * entity instance.
     */
    public DaoSession newSession_2() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the identity scope, for example IdentityScopeType.None to skip entity
     * caching.
     */
    public DaoSession newSession_3(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Only onCreate is defined here; each concrete subclass decides what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses ifNotExists false, because onCreate runs only for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", GeneralUtils.concatMixed(
                    oldVersion, newVersion, "Upgrading schema from version ", " to ", " by dropping all tables"));
            // ifExists true keeps the drop from failing when the older schema lacks one of the
            // tables. Upgrading from version 22 to 23, for example, drops all fifteen tables and
            // their data.
            dropAllTables(db, true);
            // Recreates every table from an empty state, so after any upgrade the database holds
            // the current schema but no rows.
            onCreate(db);
        }
    }

}
