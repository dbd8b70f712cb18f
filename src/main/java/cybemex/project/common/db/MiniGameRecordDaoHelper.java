/*
 * Stores single mini-game results, each with a score and a cost time, for a user and game type.
 * Each result is tagged with a random UUID record id created here. addMiniGameRecord returns that
 * id. removeMiniGameRecord later uses the id, together with the user id and game type, to find one
 * row and delete it through removeRecord. The queries return every row for a user, or for a user
 * and game type. After destroy() clears the DAO, queries return null and removals do nothing, but
 * addMiniGameRecord still returns a new id without storing anything.
 */
package cybemex.project.common.db;

import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import java.util.List;
import java.util.UUID;

import cybemex.project.common.db.entity.MiniGameRecordEntity;
import cybemex.project.common.db.gen.MiniGameRecordEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class MiniGameRecordDaoHelper implements Destroyable {

    /**
     * Null after destroy(). Each method checks it before use.
     */
    private MiniGameRecordEntityDao mMiniGameRecordEntityDao;

    public MiniGameRecordDaoHelper(MiniGameRecordEntityDao miniGameRecordEntityDao) {
        this.mMiniGameRecordEntityDao = miniGameRecordEntityDao;
    }

    public String addMiniGameRecord(String token, String userId, String gameType, long point, long cost) {
        // An empty userId or token gives "" instead of an id. gameType is not checked.
        if (TextUtils.isEmpty(userId)) return "";
        if (TextUtils.isEmpty(token)) return "";
        // The id is created before the DAO check, so a caller gets a non-empty id even when the
        // helper has been destroyed and nothing was inserted.
        String recordId = UUID.randomUUID().toString();
        MiniGameRecordEntity entity = new MiniGameRecordEntity();
        entity.setUserId(userId);
        entity.setUserToken(token);
        entity.setGameType(gameType);
        entity.setGameScoreRecordValue(point);
        entity.setGameCostTime(cost);
        entity.setGameRecordId(recordId);
        if (mMiniGameRecordEntityDao != null) {
            mMiniGameRecordEntityDao.insert(entity);
        }
        return recordId;
    }

    @Override
    public void destroy() {
        if (mMiniGameRecordEntityDao != null) mMiniGameRecordEntityDao = null;
    }

    /**
     * 取出userId 指定游戏的记录
     */
    public List<MiniGameRecordEntity> getMiniGameRecord(String userId, String gameType) {
        // Only userId is validated. gameType is passed as it is into the equality condition.
        if (TextUtils.isEmpty(userId)) return null;
        if (mMiniGameRecordEntityDao == null) return null;
        QueryBuilder<MiniGameRecordEntity> queryBuilder = mMiniGameRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameRecordEntityDao.Properties.UserId.eq(userId),
                MiniGameRecordEntityDao.Properties.GameType.eq(gameType));
        return queryBuilder.build().list();
    }

    /**
     * Returns all game types for the user, in no order the query specifies.
     */
    public List<MiniGameRecordEntity> getMiniGameReocrd(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        if (mMiniGameRecordEntityDao == null) return null;
        QueryBuilder<MiniGameRecordEntity> queryBuilder = mMiniGameRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameRecordEntityDao.Properties.UserId.eq(userId));
        return queryBuilder.build().list();
    }

    public void removeMiniGameRecord(String userId, String gameType, String gameRecordId) {
        if (TextUtils.isEmpty(userId)) return;
        if (mMiniGameRecordEntityDao == null) return;
        QueryBuilder<MiniGameRecordEntity> queryBuilder = mMiniGameRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameRecordEntityDao.Properties.UserId.eq(userId),
                MiniGameRecordEntityDao.Properties.GameRecordId.eq(gameRecordId),
                MiniGameRecordEntityDao.Properties.GameType.eq(gameType));
        // unique() throws if several rows match. Because the record id is a random UUID, at most
        // one row is normally expected.
        MiniGameRecordEntity entity = queryBuilder.build().unique();
        if (entity != null) {
            removeRecord(entity);
        }
    }

    /**
     * Deletes the given entity through the DAO. It is also public, for entities a caller already
     * got from the query methods. The entity itself is not null-checked here.
     */
    public void removeRecord(MiniGameRecordEntity entity) {
        if (mMiniGameRecordEntityDao != null) {
            mMiniGameRecordEntityDao.delete(entity);
        }
    }
}
