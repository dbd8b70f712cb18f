/*
 * Keeps a local block list and checks user ids against it. The lazily built singleton holds a
 * BlackListLightDaoHelper whose rows are keyed by the signed-in user's id plus the other user's
 * id; isBlacklisted and addToBlackList read and write it directly, while refreshBlackList asks the
 * server for the full list and hands the reply to BlockListRefreshCallback. Each method does
 * nothing when the helper is null or the given id is empty, and refreshBlackList also skips
 * without a token.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.garteria.Environment;

import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;

import cybemex.project.common.db.BlackListLightDaoHelper;
import cybemex.project.common.db.entity.BlackListLightEntity;

import unnamed.CallbackDispatcher7;

public class BlackListManager {

    /**
     * volatile so the double-checked locking in getInstance shows other threads a fully built
     * manager.
     */
    public static volatile BlackListManager instance;

    /**
     * Built on first use, with its DAO helper opened on the application context.
     */
    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    BlackListManager manager = new BlackListManager();
                    manager.daoHelper = new BlackListLightDaoHelper(Environment.app);
                    // Published only after daoHelper is set, so no thread can get an instance
                    // without its helper.
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public BlackListLightDaoHelper daoHelper;

    public final boolean isBlacklisted(String userId) {
        boolean isBlacklisted = false;
        if (!TextUtils.isEmpty(userId) && daoHelper != null) {
            // The signed-in user's id scopes the lookup, so an entry saved under one account does
            // not match under another.
            isBlacklisted = daoHelper.hasEntity(GlobalUserState.getGlobalState().getUserId(), userId);
            if (isBlacklisted) {
                PLog.i("BlackListManager", "this message has been filter");
            }
        }
        return isBlacklisted;
    }

    public final void refreshBlackList() {
        if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken()) && daoHelper != null) {
            CallbackDispatcher7 dispatcher = new CallbackDispatcher7(this, 11);
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.isGet = true;
            builder.path = "/block/list/all";
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.callback = new BlockListRefreshCallback(dispatcher);
            builder.build().submit();
        } else {
            PLog.i("BlackListManager", "Token is null so skip this refresh");
        }
    }

    public final void addToBlackList(String userId) {
        if (!TextUtils.isEmpty(userId) && daoHelper != null) {
            BlackListLightEntity entity = new BlackListLightEntity();
            entity.setUserId(userId);
            // Creation time in milliseconds since the epoch.
            entity.setCreateTime(System.currentTimeMillis());
            daoHelper.insert(GlobalUserState.getGlobalState().getUserId(), entity);
        }
    }
}
