/*
 * Stores each user's AI opponent progress for a game type, meaning the AI level and the winning
 * streak, in a greenDAO table. A row is found by the pair of user id and game type. getAIRecord
 * and updateAiRecord read that row with unique(), which throws if several rows match the pair.
 * insertNewRecord adds a row without checking for an existing one, so inserting twice for the same
 * pair breaks later lookups. After destroy() clears the DAO, reads return null and writes do
 * nothing.
 */
package cybemex.project.common.db;

import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.action.Destroyable;

import cybemex.project.common.db.entity.MiniGameAIRecordEntity;
import cybemex.project.common.db.gen.MiniGameAIRecordEntityDao;
import cybemex.project.common.db.model.MiniGameAiRecord;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 小游戏的人机数据库管理类
 */
public class MiniGameAIRecordDaoHelper implements Destroyable {

    private static final String TAG = "MiniGameAIRecordDaoHelp";

    /**
     * Null after destroy(). Every method checks it before touching the database.
     */
    private MiniGameAIRecordEntityDao mMiniGameAIRecordEntityDao;

    public MiniGameAIRecordDaoHelper(MiniGameAIRecordEntityDao mMiniGameAIRecordEntityDao) {
        this.mMiniGameAIRecordEntityDao = mMiniGameAIRecordEntityDao;
    }

    @Override
    public void destroy() {
        if (mMiniGameAIRecordEntityDao != null) {
            mMiniGameAIRecordEntityDao = null;
        }
    }

    /**
     * Copies only ai_level and winning_streak into a new MiniGameAiRecord. The token and key
     * columns are not returned. The result is null for empty keys, after destroy(), or when no row
     * matches.
     */
    public MiniGameAiRecord getAIRecord(String userId, String gameType) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gameType)) return null;
        if (mMiniGameAIRecordEntityDao == null) return null;
        QueryBuilder<MiniGameAIRecordEntity> queryBuilder = mMiniGameAIRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameAIRecordEntityDao.Properties.User_id.eq(userId),
                MiniGameAIRecordEntityDao.Properties.Game_type.eq(gameType));
        // unique() gives null when nothing matches and throws when more than one row matches the
        // pair.
        MiniGameAIRecordEntity entity = queryBuilder.build().unique();
        if (entity != null) {
            MiniGameAiRecord record = new MiniGameAiRecord();
            record.ai_level = entity.getAi_level();
            record.winning_streak = entity.getWinning_streak();
            PLog.logInfo(TAG, "get " + entity);
            return record;
        }
        return null;
    }


    /**
     * The token is required and stored, but it is not part of the lookup key used by the other
     * methods.
     */
    public void insertNewRecord(String userId, String userToken, String gameType,
                                int aiLevel, int winningStreak) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userToken) || TextUtils.isEmpty(gameType)) return;
        if (mMiniGameAIRecordEntityDao == null) return;
        MiniGameAIRecordEntity entity = new MiniGameAIRecordEntity();
        entity.setUser_id(userId);
        entity.setUser_token(userToken);
        entity.setAi_level(aiLevel);
        entity.setWinning_streak(winningStreak);
        entity.setGame_type(gameType);
        mMiniGameAIRecordEntityDao.insert(entity);
        PLog.logInfo(TAG, "insert " + entity);
    }

    /**
     * Updates an existing row only. For example, updateAiRecord(u, g, 3, 2) with no stored row for
     * (u, g) writes nothing and reports nothing, so a first record must come from insertNewRecord.
     */
    public void updateAiRecord(String userId, String gameType, int aiLevel, int winningStreak) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gameType)) return;
        if (mMiniGameAIRecordEntityDao == null) return;
        QueryBuilder<MiniGameAIRecordEntity> queryBuilder = mMiniGameAIRecordEntityDao.queryBuilder();
        queryBuilder.where(MiniGameAIRecordEntityDao.Properties.User_id.eq(userId),
                MiniGameAIRecordEntityDao.Properties.Game_type.eq(gameType));
        MiniGameAIRecordEntity entity = queryBuilder.build().unique();
        if (entity != null) {
            entity.setAi_level(aiLevel);
            entity.setWinning_streak(winningStreak);
            mMiniGameAIRecordEntityDao.update(entity);
            PLog.logInfo(TAG, "update " + entity);
        }
    }
}
