/*
 * Extends greenDAO's generated DevOpenHelper and overrides only the upgrade step, so that a schema
 * version bump runs MigrationHelper over the listed entity tables. The two constructors pass the
 * database name, and optionally a cursor factory, straight to the parent. The SQLite open helper
 * calls onUpgrade when the stored database version is lower than the schema version. Because
 * super.onUpgrade is never called, the parent's own upgrade handling does not run.
 */
package cybemex.project.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.garteria.PLog;

import cybemex.project.common.db.gen.BlackListLightEntityDao;
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao;
import cybemex.project.common.db.gen.DaoMaster;
import cybemex.project.common.db.gen.EmojiPackageEntityDao;
import cybemex.project.common.db.gen.GooglePaySubsOrderAssitEntityDao;
import cybemex.project.common.db.gen.IptvChannelEntityDao;
import cybemex.project.common.db.gen.MiniGameAIRecordEntityDao;
import cybemex.project.common.db.gen.MiniGameLaunchRecordEntityDao;
import cybemex.project.common.db.gen.MiniGameRecordEntityDao;
import cybemex.project.common.db.gen.MusicDataEntityDao;
import cybemex.project.common.db.gen.MusicInfoDao;
import cybemex.project.common.db.gen.RoomTempMsgBlackListEntityDao;
import cybemex.project.common.db.gen.RoomTempMsgListRecordEntityDao;
import cybemex.project.common.db.gen.RoomTempMsgRecordEntityDao;
import cybemex.project.common.db.gen.RoomTempRecordEntityDao;
import cybemex.project.common.db.gen.UserPayOrderEntityDao;

import org.greenrobot.greendao.database.Database;

// 只在用户升级的时候触发
public class GreenDaoDevOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * Log tag for the upgrade message.
     */
    public static final String TAG = "GreenDaoDevOpenHelper";

    public GreenDaoDevOpenHelper(Context context, String name) {
        super(context, name);
    }

    public GreenDaoDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Logging both versions records which step of the schema history this device went through.
        PLog.d(TAG, "onUpgrade in GreenDaoDevOpenHelper, from version " + oldVersion + " to " + newVersion);
        // Every DAO whose table must be carried across an upgrade has to appear in this list. A
        // table whose DAO is left out is not handled by this call. MigrationHelper is reached
        // through its singleton instance.
        MigrationHelper.getInstance().migrate(db,
                MusicDataEntityDao.class,
                MiniGameRecordEntityDao.class,
                BlackListLightEntityDao.class,
                UserPayOrderEntityDao.class,
                MiniGameLaunchRecordEntityDao.class,
                MusicInfoDao.class,
                MiniGameAIRecordEntityDao.class,
                GooglePaySubsOrderAssitEntityDao.class,
                EmojiPackageEntityDao.class,
                RoomTempMsgListRecordEntityDao.class,
                RoomTempMsgRecordEntityDao.class,
                RoomTempMsgBlackListEntityDao.class,
                RoomTempRecordEntityDao.class,
                ConversationMsgDBEntityDao.class,
                IptvChannelEntityDao.class);
    }
}
