package cybemex.project.common.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves the tables of the given DAOs to their new schema on a version bump: each table is copied
 * to a temporary one, the tables are dropped and made again, and the columns that both schemas
 * share are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private static final MigrationHelper INSTANCE = new MigrationHelper();

    public static MigrationHelper getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            copyToTemp(db, new DaoConfig(db, daoClass));
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            callTableMethod(daoClass, "dropTable", db, true);
            callTableMethod(daoClass, "createTable", db, false);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            restoreFromTemp(db, new DaoConfig(db, daoClass));
        }
    }

    private void copyToTemp(Database db, DaoConfig config) {
        String table = config.tablename;
        if (!tableExists(db, table)) {
            return;
        }
        String temp = table + TEMP_SUFFIX;
        db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        db.execSQL("CREATE TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
    }

    private void restoreFromTemp(Database db, DaoConfig config) {
        String temp = config.tablename + TEMP_SUFFIX;
        if (!tableExists(db, temp)) {
            return;
        }
        List<String> oldColumns = columnsOf(db, temp);
        List<String> shared = new ArrayList<>();
        for (String column : config.allColumns) {
            if (oldColumns.contains(column)) {
                shared.add("\"" + column + "\"");
            }
        }
        if (!shared.isEmpty()) {
            String columns = String.join(",", shared);
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + columns
                    + " FROM \"" + temp + "\"");
        }
        db.execSQL("DROP TABLE \"" + temp + "\"");
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                columns.add(name);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    /**
     * Each generated DAO has static createTable(Database, boolean) and dropTable(Database, boolean).
     */
    private static void callTableMethod(Class<?> daoClass, String name, Database db, boolean flag) {
        try {
            Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
            method.invoke(null, db, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
