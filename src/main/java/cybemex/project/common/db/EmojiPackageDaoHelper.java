package cybemex.project.common.db;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.db.entity.EmojiPackageEntity;
import cybemex.project.common.db.gen.EmojiPackageEntityDao;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.emotion.model.EmotionPackage;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Stores emoji packages per user in a greenDAO table, with at most one row per user and type as
 * kept by addEmojiPackage. Each row copies a few EmotionPackage fields into columns and also holds
 * the whole model as Gson JSON, which getEmojiList parses back into EmotionPackage objects. The
 * DAO is passed in by the caller, and destroy leaves it alone. No method here catches exceptions,
 * so query and parse errors reach the caller.
 */
public class EmojiPackageDaoHelper implements Destroyable {

    /**
     * Supplied by the caller; when it is null every lookup returns null and every write does
     * nothing.
     */
    private EmojiPackageEntityDao mEmojiPackageEntityDao;

    public EmojiPackageDaoHelper(EmojiPackageEntityDao aEmojiPackageEntityDao) {
        mEmojiPackageEntityDao = aEmojiPackageEntityDao;
    }

    //得到表情包数据
    public ArrayList<EmotionPackage> getEmojiList(String user_id) {
        // Returns null, never an empty list, when user_id is empty, the DAO is missing or the user
        // has no rows; otherwise one EmotionPackage per row, rebuilt from its stored JSON.
        if (!TextUtils.isEmpty(user_id)) {
            if (mEmojiPackageEntityDao != null) {
                QueryBuilder<EmojiPackageEntity> query = mEmojiPackageEntityDao.queryBuilder();
                query.where(EmojiPackageEntityDao.Properties.User_id.eq(user_id));
                List<EmojiPackageEntity> entrances = query.build().list();
                if (!ToolKit.isCollectionEmpty(entrances)) {
                    ArrayList<EmotionPackage> result = new ArrayList<>();
                    for (EmojiPackageEntity entranceEntity : entrances) {
                        // Only itemsJson is read; the other columns play no part in building the
                        // result.
                        EmotionPackage emotionPackage = GsonParser.getGson().fromJson(entranceEntity.getItemsJson(), EmotionPackage.class);
                        result.add(emotionPackage);
                    }
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * For the same user and type, an equal rev leaves the row untouched and a different rev
     * replaces it. The new row's user id is the given user_id.
     */
    public void addEmojiPackage(String user_id, EmotionPackage model) {
        // Nothing is stored for an empty user_id or a null model.
        if (TextUtils.isEmpty(user_id) || model == null) {
            return;
        }
        if (mEmojiPackageEntityDao != null) {
            QueryBuilder<EmojiPackageEntity> query = mEmojiPackageEntityDao.queryBuilder();
            query.where(EmojiPackageEntityDao.Properties.User_id.eq(user_id), EmojiPackageEntityDao.Properties.Type.eq(model.type));
            // Relies on at most one row per user and type, which this method keeps by deleting the
            // old row before inserting a new one.
            EmojiPackageEntity entity = query.build().unique();
            if (entity != null) {
                // Example: stored rev 3 with model rev 3 returns with no write; model rev 4
                // deletes the old row, and the new one is inserted below.
                if (entity.getRev() == model.rev) {
                    return;
                } else {
                    mEmojiPackageEntityDao.delete(entity);
                }
            }
        }

        EmojiPackageEntity entity = new EmojiPackageEntity();
        entity.setName(model.name);
        entity.setType(model.type);
        entity.setVip_level(model.vip_level);
        entity.setUser_id(user_id);
        entity.setRev(model.rev);
        entity.setThumbnail(model.thumbnail_url);
        entity.setThumbnail_name(model.thumbnail_name);
        entity.setRemote_zip(model.remote_zip);

        // The whole model is serialized, and getEmojiList rebuilds results only from this JSON.
        String itemsJson = GsonParser.getGson().toJson(model);
        entity.setItemsJson(itemsJson);

        if (mEmojiPackageEntityDao != null) {
            mEmojiPackageEntityDao.insert(entity);
        }
    }

    /**
     * Deletes the row matching user_id and model.type; the other model fields, rev included, are
     * ignored.
     */
    public void removeEmojiPackage(String user_id, EmotionPackage model) {
        if (TextUtils.isEmpty(user_id) || model == null) {
            return;
        }
        if (mEmojiPackageEntityDao != null) {
            QueryBuilder<EmojiPackageEntity> query = mEmojiPackageEntityDao.queryBuilder();
            query.where(EmojiPackageEntityDao.Properties.User_id.eq(user_id), EmojiPackageEntityDao.Properties.Type.eq(model.type));
            EmojiPackageEntity entity = query.build().unique();
            if (entity != null) {
                mEmojiPackageEntityDao.delete(entity);
            }
        }
    }

    /**
     * Returns the raw row for this user and type, or null when none exists, user_id is empty or
     * the DAO is missing.
     */
    public EmojiPackageEntity getEmojiEntity(String user_id, String type) {
        if (!TextUtils.isEmpty(user_id)) {
            if (mEmojiPackageEntityDao != null) {
                QueryBuilder<EmojiPackageEntity> query = mEmojiPackageEntityDao.queryBuilder();
                query.where(EmojiPackageEntityDao.Properties.User_id.eq(user_id), EmojiPackageEntityDao.Properties.Type.eq(type));
                return query.build().unique();
            }
        }
        return null;
    }

    @Override
    public void destroy() {

    }
}
