/*
 * Stores and updates payment-order rows keyed by user ID and order ID, in the same "werewolf_db"
 * greenDAO database that MusicDataEntityDaoHelper opens. Each method checks isDestroy and the DAO
 * before touching the database. Unlike the music helper, none of them catches exceptions, so
 * greenDAO errors reach the caller. release() tears down the DAO, session and open helper once,
 * and after that every call returns early, doing nothing or returning null.
 */
package cybemex.project.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garteria.PLog;

import java.util.List;

import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.db.gen.DaoMaster;
import cybemex.project.common.db.gen.DaoSession;
import cybemex.project.common.db.gen.UserPayOrderEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserPayOrderDaoHelper {
    private static final String TAG = "UserPayOrderDaoHelper";
    /**
     * Set only by release() and never cleared, so a released helper cannot be reused; a new
     * instance is needed.
     */
    private boolean isDestroy=false;
    private UserPayOrderEntityDao mUserPayDao;
    private DaoSession mDaoSession;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;

    /**
     * Opens the database writable on the calling thread, so construction does disk work.
     */
    public UserPayOrderDaoHelper(Context context){
        mHelper = new GreenDaoDevOpenHelper(context,"werewolf_db",null);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
        PLog.info(TAG,"UserPayOrderDaoHelper: create Session Over");
        mUserPayDao = mDaoSession.getUserPayOrderEntityDao();
        PLog.info(TAG,"UserPayOrderDaoHelper: create UserPayDao Over");
    }

    public void insertData(UserPayOrderEntity entity){
        if(isDestroy){
            return;
        }
        if(mUserPayDao != null) {
            mUserPayDao.insert(entity);
        }
    }

    /**
     * Matches on userId and orderId together. unique() expects at most one such row, and greenDAO
     * throws if more rows match. No match leaves the table unchanged, with no signal to the
     * caller.
     */
    public void updateData(String userId,String orderId,int orderState){
        if(isDestroy){
            return;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId),UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            UserPayOrderEntity entity = (UserPayOrderEntity) queryBuilder.build().unique();
            if(entity != null){
                entity.setOrderState(orderState);
                mUserPayDao.update(entity);
            }
        }
    }

    /**
     * Uses the same lookup as updateData but writes otherData into OtherData1.
     */
    public void updateDataOtherData(String userId,String orderId,String otherData){
        if(isDestroy){
            return;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId),UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            UserPayOrderEntity entity = (UserPayOrderEntity) queryBuilder.build().unique();
            if(entity != null){
                entity.setOtherData1(otherData);
                mUserPayDao.update(entity);
            }
        }
    }

    /**
     * Looks up by orderId alone, whatever the user; an empty or null orderId returns null before
     * any query.
     */
    public UserPayOrderEntity getUserPayOrderByOrderId(String orderId){
        if(TextUtils.isEmpty(orderId)){
            return null;
        }
        if(isDestroy){
            return null;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            UserPayOrderEntity result = (UserPayOrderEntity) queryBuilder.build().unique();
            return result;
        }
        return null;
    }

    /**
     * Returns null for an empty userId or after release, but returns a list, possibly empty, when
     * the query runs, so callers must handle both null and empty.
     */
    public List<UserPayOrderEntity> getAllUserOrderEntity(String userId){
        if(TextUtils.isEmpty(userId)){
            return null;
        }
        if(isDestroy){
            return null;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.UserId.eq(userId));
            List<UserPayOrderEntity> result = queryBuilder.build().list();
            return result;
        }
        return null;

    }

    /**
     * Returns the orders of all users.
     */
    public List<UserPayOrderEntity> getAllUserOrderEntity(){
        if(isDestroy){
            return null;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            List<UserPayOrderEntity> result = queryBuilder.build().list();
            return result;
        }
        return null;
    }

    /**
     * Finds the row by orderId alone and deletes it; an empty orderId or no match does nothing.
     */
    public void deleteData(String userId,String orderId){
        if(TextUtils.isEmpty(orderId)){
            return;
        }
        if(isDestroy){
            return;
        }
        if(mUserPayDao != null) {
            QueryBuilder queryBuilder = mUserPayDao.queryBuilder();
            queryBuilder.where(UserPayOrderEntityDao.Properties.OrderId.eq(orderId));
            UserPayOrderEntity entity = (UserPayOrderEntity) queryBuilder.build().unique();
            if(entity != null){
                mUserPayDao.delete(entity);
            }
        }
    }

    /**
     * Clears the session cache and closes the open helper before setting the flag. A second call
     * does nothing.
     */
    public void release(){
        if(!isDestroy){
            if(mUserPayDao != null){
                mUserPayDao = null;
            }
            if(mDaoSession != null){
                mDaoSession.clear();
                mDaoSession = null;
            }
            if(mDaoMaster != null){
                mDaoMaster = null;
            }
            if(mHelper != null){
                mHelper.close();
                mHelper = null;
            }
            isDestroy = true;
            PLog.info(TAG,"release: release Over");
        }
    }

}
