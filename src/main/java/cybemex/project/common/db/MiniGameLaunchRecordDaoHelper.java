/*
 * Keeps one launch JSON string for each pair of user id and game type in a greenDAO table.
 * getLaunch returns the stored string. insertOrUpdateLaunch first calls getLaunch to decide
 * whether a row exists. It then either inserts a new row, or queries again for the entity and
 * updates its JSON. After destroy() clears the DAO, getLaunch returns null and
 * insertOrUpdateLaunch does nothing.
 */
package cybemex.project.common.db;

import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import cybemex.project.common.db.entity.MiniGameLaunchRecordEntity;
import cybemex.project.common.db.gen.MiniGameLaunchRecordEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class MiniGameLaunchRecordDaoHelper implements Destroyable {

    /**
     * Null after destroy(). Both public methods check it.
     */
    private MiniGameLaunchRecordEntityDao mMiniGameLaunchRecordEntityDao;

    public MiniGameLaunchRecordDaoHelper(MiniGameLaunchRecordEntityDao mMiniGameLaunchRecordEntityDao) {
        this.mMiniGameLaunchRecordEntityDao = mMiniGameLaunchRecordEntityDao;
    }

    @Override
    public void destroy() {
        if (mMiniGameLaunchRecordEntityDao != null) {
            mMiniGameLaunchRecordEntityDao = null;
        }
    }

    /**
     * 根据userId 和 gameType 查询返回json
     */
    public String getLaunch(String userId, String gameType) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gameType)) return null;
        if (mMiniGameLaunchRecordEntityDao == null) return null;
        QueryBuilder<MiniGameLaunchRecordEntity> queryBuilder = mMiniGameLaunchRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameLaunchRecordEntityDao.Properties.UserId.eq(userId),
                MiniGameLaunchRecordEntityDao.Properties.Game_type.eq(gameType));
        // unique() returns null when nothing matches and throws if several rows share the pair.
        MiniGameLaunchRecordEntity entity = queryBuilder.build().unique();
        if (entity != null) {
            return entity.getGame_launch_json();
        }
        return null;
    }

    /**
     * 插入或者更新数据
     */
    public void insertOrUpdateLaunch(String userId, String gameType, String jsonLaunch) {
        // All three values must be non-empty, so this method never stores an empty JSON string.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gameType) || TextUtils.isEmpty(jsonLaunch))
            return;
        if (mMiniGameLaunchRecordEntityDao == null) return;
        /* 先查询 */
        String launch = getLaunch(userId, gameType);
        if (TextUtils.isEmpty(launch)) {
            MiniGameLaunchRecordEntity launchRecordEntity = new MiniGameLaunchRecordEntity();
            launchRecordEntity.setGame_launch_json(jsonLaunch);
            launchRecordEntity.setUserId(userId);
            launchRecordEntity.setGame_type(gameType);
            mMiniGameLaunchRecordEntityDao.insert(launchRecordEntity);
        } else {
            // A second query is needed because getLaunch returns only the string, not the entity
            // that update() requires.
            QueryBuilder<MiniGameLaunchRecordEntity> queryBuilder = mMiniGameLaunchRecordEntityDao.queryBuilder();
            queryBuilder.where(MiniGameLaunchRecordEntityDao.Properties.UserId.eq(userId),
                    MiniGameLaunchRecordEntityDao.Properties.Game_type.eq(gameType));
            MiniGameLaunchRecordEntity updateEntity = queryBuilder.build().unique();
            // If no row comes back at this point, nothing is written.
            if (updateEntity != null) {
                updateEntity.setGame_launch_json(jsonLaunch);
                mMiniGameLaunchRecordEntityDao.update(updateEntity);
            }
        }
    }
}
