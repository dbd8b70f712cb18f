/*
 * Stores rows in a greenDAO table keyed by an owner id (FromUserId) and a target UserId, and opens
 * its own database connection in the constructor. Each method that takes an owner id rejects an
 * empty one, acts only while the DAO is non-null, and swallows any exception, so failures show up
 * only as no-ops, false or null. refresh stamps rows with a time, and refreshAll then deletes the
 * owner's rows whose time differs, giving a mark-and-sweep sync. destroy drops the DAO and closes
 * the database, after which every data call does nothing.
 */
package cybemex.project.common.db;

import android.content.Context;
import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.db.entity.BlackListLightEntity;
import cybemex.project.common.db.gen.BlackListLightEntityDao;
import cybemex.project.common.db.gen.DaoMaster;
import cybemex.project.common.db.gen.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

public class BlackListLightDaoHelper implements Destroyable {

    private static final String TAG = "BlackListLightDaoHelper";

    /**
     * Kept so that destroy can close the database it opened.
     */
    private GreenDaoDevOpenHelper mHelper;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    /**
     * Null if construction failed or after destroy; every data method checks it before use.
     */
    private BlackListLightEntityDao mDao;

    /**
     * Opens the database named DBConstant.DB_NAME and gets the table DAO from a new session; if
     * any step throws, the exception is ignored and mDao stays null.
     */
    public BlackListLightDaoHelper(Context context) {
        try {
            mHelper = new GreenDaoDevOpenHelper(context, DBConstant.DB_NAME, null);
            mDaoMaster = new DaoMaster(mHelper.getWritableDatabase());
            mDaoSession = mDaoMaster.newSession_2();
            mDao = mDaoSession.getBlackListLightEntityDao();
        } catch (Exception e) {
        }
    }

    /**
     * Adds entity for this owner only if no row with the same owner and entity.getUserId() exists,
     * so repeated calls keep one row per pair; the owner id is written into the entity just before
     * the insert.
     */
    public void insert(String myUserId, BlackListLightEntity entity) {
        try {
            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return;
            }
            if (entity != null && mDao != null) {
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId),
                        BlackListLightEntityDao.Properties.UserId.eq(entity.getUserId()));
                // At most one row per pair is expected here, because insert and refresh add a row
                // only after this same lookup finds none.
                BlackListLightEntity mResultEntity = mQueryBuilder.build().unique();
                if (mResultEntity == null) {//不存在才插入数据库
                    entity.setFromUserId(myUserId);
                    mDao.insert(entity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes the single row for this owner and userId if it exists; a missing row is not an
     * error.
     */
    public void delete(String myUserId, String userId) {
        try {

            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return;
            }

            if (mDao != null) {
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId),
                        BlackListLightEntityDao.Properties.UserId.eq(userId));
                BlackListLightEntity mResultEntity = mQueryBuilder.build().unique();
                if (mResultEntity != null) {
                    mDao.delete(mResultEntity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads all of this owner's rows and deletes them one by one; rows of other owners stay.
     */
    public void deleteAll(String myUserId) {
        try {
            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return;
            }

            if (mDao != null) {
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId));
                List<BlackListLightEntity> mEntityList = mQueryBuilder.build().list();
                if (mEntityList != null) {
                    for (BlackListLightEntity mk : mEntityList) {
                        mDao.delete(mk);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when a row for this owner and userId exists; an empty owner id, a destroyed helper
     * or any exception gives false.
     */
    public boolean hasEntity(String myUserId, String userId) {
        try {
            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return false;
            }

            if (mDao != null) {
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId),
                        BlackListLightEntityDao.Properties.UserId.eq(userId));
                BlackListLightEntity mResultEntity = mQueryBuilder.build().unique();
                return mResultEntity != null;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Upserts by owner and entity.getUserId(): an existing row only gets its update time changed
     * and the passed entity's other fields are not written; otherwise the passed entity is
     * inserted with the time and owner id set.
     */
    public void refresh(String myUserId, BlackListLightEntity entity, long time) {
        try {

            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return;
            }
            if (entity != null && mDao != null) {
                // Set before the lookup so that the insert branch stores the time as well.
                entity.setUpdateTime(time);
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId),
                        BlackListLightEntityDao.Properties.UserId.eq(entity.getUserId()));
                BlackListLightEntity mResultEntity = mQueryBuilder.build().unique();
                if (mResultEntity != null) {//有更新
                    mResultEntity.setUpdateTime(time);
                    mDao.update(mResultEntity);
                } else {//没有就插入
                    entity.setFromUserId(myUserId);
                    mDao.insert(entity);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes every row of the owner whose update time is not exactly time; for example, with rows
     * stamped 100 and 200, refreshAll(owner, 200) removes only the 100 row. Calling refresh with
     * one time for each current entry first makes this a sync. An empty owner id makes getAllList
     * return null, so nothing happens.
     */
    public void refreshAll(String myUserId, long time) {
        try {
            List<BlackListLightEntity> mUpdateEntityList = getAllList(myUserId);
            if (mUpdateEntityList != null && mUpdateEntityList.size() > 0) {
                for (BlackListLightEntity mk : mUpdateEntityList) {
                    if (mk.getUpdateTime() != time) {//表示过期了
                        if (mDao != null) {
                            mDao.delete(mk);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the owner's rows as the query lists them, or null for an empty owner id, a missing
     * DAO or any exception; callers must handle null apart from an empty list.
     */
    public List<BlackListLightEntity> getAllList(String myUserId) {
        try {
            if (TextUtils.isEmpty(myUserId)) {
                PLog.logInfo(TAG, "myUserId is empty");
                return null;
            }
            if (mDao != null) {
                QueryBuilder<BlackListLightEntity> mQueryBuilder = mDao.queryBuilder();
                mQueryBuilder.where(BlackListLightEntityDao.Properties.FromUserId.eq(myUserId));
                return mQueryBuilder.build().list();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void destroy() {
        mDao = null;
        if (mHelper != null) {
            mHelper.close();
        }
    }
}
