/*
 * Opens the app's greenDAO database named by DBConstant.DB_NAME and hands out one shared session
 * and the per-entity DAOs it owns. The constructor builds the open helper, then a DaoMaster on its
 * writable database, then a session from that master; each step needs the one before it. destroy()
 * releases them in reverse order. After that, getDaoSession() and every DAO getter return null, so
 * callers must check the result or stop using the helper once it is destroyed.
 */
package cybemex.project.common.db;

import android.content.Context;

import com.mirezo.action.Destroyable;

import cybemex.project.common.db.gen.DaoMaster;
import cybemex.project.common.db.gen.DaoSession;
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

/**
 * Destroyable lets an owner release the database by calling destroy(); the three fields stay
 * non-null from construction until then.
 */
public class DaoHelper implements Destroyable {

    private static final String TAG = "DaoHelper";

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private GreenDaoDevOpenHelper mHelper;

    public DaoHelper(Context context) {
        // Calling getWritableDatabase here opens the database right away on the calling thread, so
        // any create or upgrade work runs inside this constructor rather than on the first query.
        mHelper = new GreenDaoDevOpenHelper(context, DBConstant.DB_NAME, null);
        mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    @Override
    public void destroy() {
        // Clearing the session empties its cached entities before the reference is dropped, so the
        // session no longer holds entity objects.
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
        // The master is only dropped here, with no call made on it; the database it wraps is
        // closed through the helper below.
        if (mDaoMaster != null) {
            mDaoMaster = null;
        }
        // The connection is closed last, after the session and master that used it are gone; every
        // step checks for null, so a second destroy() call does nothing.
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * Returns null after destroy(), so callers that use the session directly need their own null
     * check.
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Each getter below asks the live session for its DAO and returns null instead of throwing
     * once destroy() has run.
     */
    public EmojiPackageEntityDao getEmojiEntity() {
        if (mDaoSession != null) {
            return mDaoSession.getEmojiPackageEntityDao();
        }
        return null;
    }

    public UserPayOrderEntityDao getUserPayOrderEntity() {
        if (mDaoSession != null) {
            return mDaoSession.getUserPayOrderEntityDao();
        }
        return null;
    }

    public GooglePaySubsOrderAssitEntityDao getGoogleSubsOrderAssitEntity() {
        if (mDaoSession != null) {
            return mDaoSession.getGooglePaySubsOrderAssitEntityDao();
        }
        return null;
    }

    public MusicInfoDao getMusicInfoDao() {
        if (mDaoSession != null) {
            return mDaoSession.getMusicInfoDao();
        }
        return null;
    }

    public MusicDataEntityDao getMusicDataEntityDao() {
        if (mDaoSession != null) {
            return mDaoSession.getMusicDataEntityDao();
        }
        return null;
    }

    public IptvChannelEntityDao getIptvChannelEntityDao() {
        if (mDaoSession != null) {
            return mDaoSession.getIptvChannelEntityDao();
        }
        return null;
    }

    public MiniGameRecordEntityDao getMiniGameEntityDao() {
        if (mDaoSession != null) {
            return mDaoSession.getMiniGameRecordEntityDao();
        }
        return null;
    }

    public MiniGameAIRecordEntityDao getMiniGameAIEntityDao() {
        if (mDaoSession != null) {
            return mDaoSession.getMiniGameAIRecordEntityDao();
        }
        return null;
    }

    public MiniGameLaunchRecordEntityDao getMiniGameLaunchRecord(){
        // Follows the same null-after-destroy rule as the other getters.
        if ( mDaoSession != null )  return mDaoSession.getMiniGameLaunchRecordEntityDao();
        return null;
    }
    public RoomTempMsgRecordEntityDao getRoomTempMsgDao() {
        if (mDaoSession != null) {
            return mDaoSession.getRoomTempMsgRecordEntityDao();
        }
        return null;
    }

    public RoomTempMsgBlackListEntityDao getRoomTempMsgBlackListDao() {
        if (mDaoSession != null) {
            return mDaoSession.getRoomTempMsgBlackListEntityDao();
        }
        return null;
    }
    public RoomTempMsgListRecordEntityDao getRoomTempMsgListDao() {
        if (mDaoSession != null) {
            return mDaoSession.getRoomTempMsgListRecordEntityDao();
        }
        return null;
    }

    public RoomTempRecordEntityDao getRoomTempRecordDao(){
        if (mDaoSession != null) {
            return mDaoSession.getRoomTempRecordEntityDao();
        }
        return null;
    }
}
