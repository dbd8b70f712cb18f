package cybemex.project.common.db;

import android.text.TextUtils;

import com.mirezo.action.Destroyable;

import cybemex.project.common.db.entity.GooglePaySubsOrderAssitEntity;
import cybemex.project.common.db.gen.GooglePaySubsOrderAssitEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Keeps a persistent set of order ids in a greenDAO table: insert adds an id only if it is absent,
 * delete removes it, and contains reports membership. All three ignore a null DAO or an empty id.
 * Only contains catches exceptions, returning false; errors from insert and delete reach the
 * caller. destroy drops the DAO reference, so later calls do nothing.
 */
public class GooglePaySubsOrderAssitHelper implements Destroyable {

    private GooglePaySubsOrderAssitEntityDao mDao;

    public GooglePaySubsOrderAssitHelper(GooglePaySubsOrderAssitEntityDao dao) {
        this.mDao = dao;
    }

    /**
     * Looks up first so that each id is stored at most once, which keeps unique() in the other
     * methods to a single match.
     */
    public void insert(String orderId) {
        if (mDao != null && !TextUtils.isEmpty(orderId)) {
            QueryBuilder<GooglePaySubsOrderAssitEntity> query = mDao.queryBuilder();
            query.where(GooglePaySubsOrderAssitEntityDao.Properties.OrderId.eq(orderId));
            GooglePaySubsOrderAssitEntity entity = query.build().unique();
            if (entity == null) {
                entity = new GooglePaySubsOrderAssitEntity();
                entity.setOrderId(orderId);
                mDao.insert(entity);
            }
        }
    }

    public void delete(String orderId) {
        if (mDao != null && !TextUtils.isEmpty(orderId)) {
            QueryBuilder<GooglePaySubsOrderAssitEntity> query = mDao.queryBuilder();
            query.where(GooglePaySubsOrderAssitEntityDao.Properties.OrderId.eq(orderId));
            GooglePaySubsOrderAssitEntity entity = query.build().unique();
            if (entity != null) {
                mDao.delete(entity);
            }
        }
    }

    /**
     * False for a missing DAO, an empty id, an absent id, or a query exception, which is printed
     * and not rethrown.
     */
    public boolean contains(String orderId) {
        if (mDao != null && !TextUtils.isEmpty(orderId)) {
            try {
                QueryBuilder<GooglePaySubsOrderAssitEntity> query = mDao.queryBuilder();
                query.where(GooglePaySubsOrderAssitEntityDao.Properties.OrderId.eq(orderId));
                GooglePaySubsOrderAssitEntity entity = query.build().unique();
                if (entity != null) {
                    return true;
                }
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public void destroy() {
        mDao = null;
    }
}
