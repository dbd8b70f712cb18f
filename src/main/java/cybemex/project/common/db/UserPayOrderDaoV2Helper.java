/*
 * Wraps a greenDAO-generated DAO for pay-order rows. It looks rows up by order id or user id,
 * inserts them, updates the state or the extra fields, and deletes them. Every method reads the
 * single DAO field first. Once destroy() has cleared that field, each call does nothing or returns
 * false or null. Lookups by order id call unique() first and fall back to list() when that throws,
 * for example when more than one row shares the id. refreshUserToken rewrites two extra fields on
 * every row that belongs to a user.
 */
package cybemex.project.common.db;

import android.text.TextUtils;

import com.garteria.PLog;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.db.gen.UserPayOrderEntityDao;
import cybemex.project.common.utils.Utils;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserPayOrderDaoV2Helper implements Destroyable {
    private final static String TAG = "UserPayOrderDaoV2Helper";

    /**
     * Set by the constructor and cleared by destroy(); while it is null, every operation is
     * skipped.
     */
    private UserPayOrderEntityDao mUserPayDao;

    public UserPayOrderDaoV2Helper(UserPayOrderEntityDao UserPayOrderEntityDao) {
        this.mUserPayDao = UserPayOrderEntityDao;
    }

    /**
     * Returns true only when at least one row with this order id exists. An empty id, a cleared
     * DAO or any query exception all give false.
     */
    public boolean containsOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) return false;
        if (mUserPayDao == null) return false;
        try {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            // Limiting the query to one row keeps unique() from throwing when the same order id is
            // stored twice.
            queryBuilder.limit(1);
            Query<UserPayOrderEntity> build = queryBuilder.build();
            UserPayOrderEntity uniquePayOrderEntity = build.unique();
            if (uniquePayOrderEntity != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    /**
     * Deletes the row with this order id. Only orderId takes part in the query.
     */
    public void deleteData(String userId, String orderId) {
        if (TextUtils.isEmpty(orderId)) return;
        if (mUserPayDao == null) return;
        QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
        queryBuilder.where(UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
        Query<UserPayOrderEntity> build = queryBuilder.build();
        // unique() throws when several rows match, so the catch below handles duplicate order ids.
        try {
            UserPayOrderEntity uniquePayOrderEntity = build.unique();
            mUserPayDao.delete(uniquePayOrderEntity);
        } catch (Exception e) {
            PLog.a(TAG, "deleteData error: " + e);
            // Fallback for duplicates: lists every matching row and removes each one through
            // deleteData(entity). For example, two rows with order id "A" are both deleted here.
            try {
                List<UserPayOrderEntity> orderEntityList = build.list();
                if (orderEntityList != null && !orderEntityList.isEmpty()) {
                    for (UserPayOrderEntity entity : orderEntityList) {
                        deleteData(entity);
                    }
                }
            } catch (Exception e1) {
                PLog.a(TAG, "deleteData error: " + e1);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        this.mUserPayDao = null;
    }

    /**
     * Returns every stored order for all users, or null once the DAO has been cleared.
     */
    public List<UserPayOrderEntity> getAllUserOrderEntity() {
        if (mUserPayDao != null) {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            Query<UserPayOrderEntity> build = queryBuilder.build();
            List<UserPayOrderEntity> orderEntityList = build.list();
            return orderEntityList;
        }
        return null;
    }

    /**
     * Returns the row for this order id, or null when the id is empty, the DAO is cleared or
     * nothing matches.
     */
    public UserPayOrderEntity getUserPayOrderByOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) return null;
        if (mUserPayDao == null) return null;
        UserPayOrderEntity orderEntity = null;
        QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
        queryBuilder.where(UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
        Query<UserPayOrderEntity> build = queryBuilder.build();
        try {
            UserPayOrderEntity uniquePayOrderEntity = build.unique();
            orderEntity = uniquePayOrderEntity;
        } catch (Exception e) {
            // Reached when unique() throws, for example on duplicate ids; the first listed row is
            // used instead. If the list is empty, get(0) throws and the result stays null.
            try {
                List<UserPayOrderEntity> orderEntityList = build.list();
                orderEntity = orderEntityList.get(0);
            } catch (Exception e1) {
                orderEntity = null;
            }
        }

        return orderEntity;
    }

    /**
     * Inserts the entity as given. The call does nothing once destroy() has run.
     */
    public void insertData(UserPayOrderEntity insertEntity) {
        if (mUserPayDao != null) {
            mUserPayDao.insert(insertEntity);
        }
    }


    /**
     * Skips empty ids, empty tokens and tourist user ids. For each remaining row of the user, it
     * stores the token in otherData2, resets otherData1 to "0" and writes the row back with its
     * own update call.
     */
    public void refreshUserToken(String userId, String userToken) {
        if (TextUtils.isEmpty(userId)) return;
        if (TextUtils.isEmpty(userToken)) return;
        if (Utils.checkUserIdIsTourist(userId)) return;
        if (mUserPayDao != null) {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId));
            List<UserPayOrderEntity> list = queryBuilder.list();
            if (!ToolKit.isCollectionEmpty(list)) {
                for (UserPayOrderEntity entity : list) {
                    entity.setOtherData2(userToken);
                    entity.setOtherData1("0");
                    mUserPayDao.update(entity);
                }
            }
        }
    }


    /**
     * Sets the order state on the one row that matches both userId and orderId. unique() here has
     * no fallback, so any exception it throws reaches the caller.
     */
    public void updateData(String userId, String orderId, int state) {
        if (mUserPayDao != null) {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId), UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            Query<UserPayOrderEntity> build = queryBuilder.build();
            UserPayOrderEntity entityItem = build.unique();
            if (entityItem != null) {
                entityItem.setOrderState(state);
                mUserPayDao.update(entityItem);
            }
        }
    }

    /**
     * Same lookup as updateData, but it writes the given text into otherData1 and leaves the order
     * state unchanged.
     */
    public void updateDataOtherData(String userId, String orderId, String otherData) {
        if (mUserPayDao != null) {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId), UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            Query<UserPayOrderEntity> build = queryBuilder.build();
            UserPayOrderEntity entityItem = build.unique();
            if (entityItem != null) {
                entityItem.setOtherData1(otherData);
                mUserPayDao.update(entityItem);
            }
        }
    }

    /**
     * Returns all orders of one user; an empty id or a cleared DAO gives null.
     */
    public List<UserPayOrderEntity> getAllUserOrderEntity(String userId) {
        if (TextUtils.isEmpty(userId)) return null;
        if (mUserPayDao != null) {
            QueryBuilder<UserPayOrderEntity> queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId));
            Query<UserPayOrderEntity> build = queryBuilder.build();
            List<UserPayOrderEntity> orderEntityList = build.list();
            return orderEntityList;
        }
        return null;
    }


    /**
     * Single-row delete; it is also used by the duplicate fallback in deleteData(userId, orderId).
     * A null entity is ignored.
     */
    public void deleteData(UserPayOrderEntity entity) {
        if (entity == null) return;
        if (mUserPayDao != null) {
            mUserPayDao.delete(entity);
        }
    }
}
