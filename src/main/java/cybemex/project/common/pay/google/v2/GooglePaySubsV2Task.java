/*
 * Queries Google Play subscription purchases, reports each new one to the server once, and then
 * uploads the pay orders stored locally. startTask queues a subscription query, and
 * onPurchasesQuery hands the result to a worker. checkPurchases skips order IDs already in the
 * order table or the subscription assist table. It posts each remaining purchase as a receipt to
 * /vip/werewolf/active_android and records successes in the assist table. Setup and query errors
 * are only logged or ignored here.
 */
package cybemex.project.common.pay.google.v2;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.EmptyRequestTaskCallBack;
import com.norvenex.transport.RequestTask;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.GooglePaySubsOrderAssitHelper;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.BillingQueryTask;
import unnamed.LogStringUtils;

public class GooglePaySubsV2Task implements BillingManager.BillingManagerObserver, Destroyable {

    private static final String TAG = "GooglePayV2SubsTask";
    private BillingManager mBillingManager;

    /**
     * No table helper is kept here; checkPurchases fetches both helpers from the application on
     * each run.
     */
    public GooglePaySubsV2Task(Activity activity) {
        mBillingManager = new BillingManager(activity, this);
    }

    @Override
    public void onSetupFinished() {
    }

    @Override
    public void onSetupError(int errCode) {
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
    }

    @Override
    public void onConsumeError(int errCode) {
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        PLog.logInfo(TAG, "onPurchasesUpdated: " + purchases);
    }

    @Override
    public void onPurchasesUpdatedError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onPurchasesUpdatedError: ", TAG);
    }

    @Override
    public void onPurchaseFlowError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onPurchaseFlowError: ", TAG);
    }

    @Override
    public void onPurchasesQuery(final List<Purchase> purchases) {
        PLog.logInfo(TAG, "onPurchasesQuery: " + purchases);
        // Unlike the in-app task, the list is handed to the worker even when it is null or empty.
        // The error callbacks start no upload.
        ThreadToolKit.runOnWorker(new ActionRunnable(13, this, purchases));
    }

    @Override
    public void onPurchasesQueryError(int responseCode) {
        LogStringUtils.logConcatInt(responseCode, "onPurchasesQueryError: ", TAG);
    }

    public void startTask() {
        // 注册订阅类型的查询接口
        mBillingManager.runWhenConnected(new BillingQueryTask(mBillingManager, 1));
    }

    @Override
    public void destroy() {
        mBillingManager.destroy();
    }

    /**
     * After the loop it runs GooglePayV2OrderTask synchronously on the calling thread, passing
     * true where the in-app task uses the no-argument constructor.
     */
    private void checkPurchases(List purchases) {

        UserPayOrderDaoV2Helper dao = MainApplication.getInstance().getUserPayOrderHelper();
        GooglePaySubsOrderAssitHelper paySubsOrderAssitHelper = MainApplication.getInstance().getPaySubsOrderAssitHelper();

        // Each purchase is checked and reported on its own; a JSONException on one skips only that
        // purchase.
        for (Purchase purchase : (List<Purchase>) purchases) {
            try {
                final String orderId = purchase.getOrderId();

                // 检测到现在检测的订单ID已经在现有订单记录信息中，则取消上报
                if (dao.containsOrderId(orderId)) {
                    PLog.logInfo(TAG, orderId + " has contains in OrderDB");
                    continue;
                }

                // 检测到订阅类型在辅助表中有数据记录则不上报
                if (paySubsOrderAssitHelper.contains(orderId)) {
                    PLog.logInfo(TAG, orderId + " has contains in OrderAssitDB");
                    continue;
                }

                // Without a token, or for a tourist user, the purchase is neither reported nor
                // recorded, so it is checked again on the next query.
                String token = GlobalUserState.getGlobalState().getToken();
                if (!TextUtils.isEmpty(token) && !GlobalUserState.getGlobalState().isTourist()) {

                    // The original purchase JSON is parsed into an object, so the body nests it as
                    // an object under "receipt" rather than as a string.
                    JSONObject data = new JSONObject(purchase.getOriginalJson());
                    JSONObject request = new JSONObject();
                    request.put("receipt", data);

                    RequestTask.newBuilder()
                            .setGet(false)
                            .setPath("/vip/werewolf/active_android")
                            .setToken(token)
                            .setBody(request)
                            .setCallback(new EmptyRequestTaskCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    PLog.logInfo(TAG, orderId + " report success");
                                    // 上报成功则把这个ID添加到成功的订单列表中
                                    paySubsOrderAssitHelper.insert(orderId);
                                }

                                // Failed reports are only logged, and the order ID stays out of
                                // the assist table, so the next query reports it again.
                                @Override
                                public void onFailed(int errCode, String msg) {
                                    PLog.logInfo(TAG, orderId + " report error");
                                }

                                @Override
                                public void onError(Exception e) {
                                    PLog.logInfo(TAG, orderId + " report error");
                                }
                            })
                            .build()
                            .runNow();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 开始上报本地数据库中的值，这里在子线程中调用
        new GooglePayV2OrderTask(true).run();
    }
}
