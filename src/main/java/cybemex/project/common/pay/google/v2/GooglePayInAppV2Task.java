/*
 * Checks Google Play in-app purchases found by a billing query, reports each one to the server,
 * and then starts uploading the pay orders stored locally. startTask queues a BillingQueryTask on
 * the BillingManager. A non-empty query result goes to a worker thread, where checkPurchases
 * matches each order ID against the local order table and picks the user to report under.
 * reportToServer posts the signature and the original JSON to /pay/googlePay and runs a success or
 * failed runnable depending on the reply. A setup error, a query error, an empty query result and
 * the end of checkPurchases each run GooglePayV2OrderTask on a worker.
 */
package cybemex.project.common.pay.google.v2;

import android.app.Activity;
import android.text.TextUtils;

import cn.sytarex.support.ReportRobot;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonSyntaxException;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.model.PurchaseResult;
import cybemex.project.common.pay.google.GooglePayUtils;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import unnamed.ActionRunnable;
import unnamed.BillingQueryTask;
import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.RunnableDispatcher;
import unnamed.TaskRunnable;
import unnamed.TextBuildUtils;

/**
 * 谷歌支付V2流程中应用内购买订单的检测与上报
 */
public class GooglePayInAppV2Task implements BillingManager.BillingManagerObserver, Destroyable {

    private static final String TAG = "GooglePayV2InAppTask";

    /**
     * Owned by this task and released in destroy. It is created with this object as its observer,
     * so the billing callbacks below come from it.
     */
    private BillingManager mBillingManager;
    private UserPayOrderDaoV2Helper mDaoV2Helper;

    /**
     * Network failure and error replies are posted through this handler instead of being handled
     * on the reply thread. destroy releases it together with the billing manager.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    /** The report's reply callback; ReportCallbackRunnable ends a failed report through onComplete. */
    public abstract static class AnonymousClass2 implements RequestTaskCallBack {
        public abstract void onComplete();
    }

    /**
     * Static accessors that let other classes in this package reach the private fields of a given
     * task.
     */
    static SafeHandler getSafeHandler(GooglePayInAppV2Task task) {
        return task.mSafeHandler;
    }

    static BillingManager getBillingManager(GooglePayInAppV2Task task) {
        return task.mBillingManager;
    }

    static UserPayOrderDaoV2Helper getDaoV2Helper(GooglePayInAppV2Task task) {
        return task.mDaoV2Helper;
    }

    /**
     * Takes the shared order table helper from the application instance. If that helper is null,
     * checkPurchases skips every purchase.
     */
    public GooglePayInAppV2Task(Activity activity) {
        mBillingManager = new BillingManager(activity, this);
        mDaoV2Helper = MainApplication.getInstance().getUserPayOrderHelper();
    }

    @Override
    public void onSetupFinished() {
        PLog.logInfo(TAG, "onSetupFinished");
    }

    @Override
    public void onSetupError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onSetupError, code = ", TAG);

        // 上报上次遗留的订单
        executeGooglePayV2OrderTask();
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        PLog.logInfo(TAG, "onConsumeSuccess");
    }

    @Override
    public void onConsumeError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onConsumeError, code = ", TAG);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        PLog.logInfo(TAG, "onPurchasesUpdated: " + purchases);
    }

    @Override
    public void onPurchasesUpdatedError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onPurchasesUpdatedError, code = ", TAG);
    }

    @Override
    public void onPurchaseFlowError(int errCode) {
        LogStringUtils.logConcatInt(errCode, "onPurchaseFlowError, code = ", TAG);
    }

    /**
     * 启动主动查询的回调，主要是查询库存情况
     */
    @Override
    public void onPurchasesQuery(List<Purchase> purchases) {
        PLog.logInfo(TAG, "onPurchasesQuery: " + purchases);
        // A null or empty list means nothing is pending in the store, so only the stored orders
        // are uploaded. A non-empty list reaches the same upload at the end of checkPurchases,
        // after the purchases are reported.
        if (Utils.targetListIsNull(purchases)) {
            executeGooglePayV2OrderTask();
        } else {
            purchasesCheck(purchases);
        }
    }

    @Override
    public void onPurchasesQueryError(int responseCode) {
        LogStringUtils.logConcatInt(responseCode, "onPurchasesQueryError, code = ", TAG);

        // 执行之前的上报任务
        executeGooglePayV2OrderTask();
    }

    /**
     * 开启数据的上报
     */
    private void executeGooglePayV2OrderTask() {
        ThreadToolKit.runOnWorker(new GooglePayV2OrderTask());
    }

    /**
     * Only queues the query; results arrive later through onPurchasesQuery or
     * onPurchasesQueryError. The 0 passed here differs from the 1 used by the subscription task.
     */
    public void startTask() {
        PLog.logInfo(TAG, "startTask: ");
        mBillingManager.runWhenConnected(new BillingQueryTask(mBillingManager, 0));
    }

    /**
     * 停止支付的检测
     */
    @Override
    public void destroy() {
        // Stops billing and releases the handler that failed report replies are posted through.
        mBillingManager.destroy();
        mSafeHandler.release();
    }

    /**
     * 检测本地的物品支付
     */
    private void purchasesCheck(final List<Purchase> purchases) {
        ThreadToolKit.runOnWorker(new ActionRunnable(11, this, purchases));
    }

    /**
     * 此方法在子线程中调用
     */
    private void checkPurchases(List purchases) {

        // Observable.from without a scheduler emits synchronously. So onNext runs for each
        // purchase, in list order, on this worker thread, and subscribe returns only after the
        // last one.
        Observable.from(purchases)
                .onBackpressureBuffer()
                .subscribe(new Subscriber<Purchase>() {
                    @Override
                    public void onCompleted() {
                        PLog.logInfo(TAG, "purchasesCheck onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        PLog.logInfo(TAG, "purchasesCheck onError: " + e);
                    }

                    @Override
                    public void onStart() {
                        PLog.logInfo(TAG, "purchasesCheck onStart: ");
                    }

                    @Override
                    public void onNext(Purchase purchase) {
                        final String orderId = purchase.getOrderId();
                        PLog.logInfo(TAG, "onNext: begin report [" + orderId + "]");
                        // Returning here skips only this purchase; onNext is still called for the
                        // next one.
                        if (mDaoV2Helper == null) {
                            return;
                        }
                        // There are three cases. A row with a user ID is reported under that
                        // stored user with the current session token. A row without a user ID is
                        // deleted, and the purchase is reported under the logged-in user. With no
                        // row at all, the purchase is also reported under the logged-in user. The
                        // last two cases need a non-empty token and user ID and a non-tourist
                        // user; otherwise nothing is sent.
                        UserPayOrderEntity entity = mDaoV2Helper.getUserPayOrderByOrderId(orderId);
                        if (entity != null) {
                            String userId = entity.getUserId();
                            if (!TextUtils.isEmpty(userId)) {
                                PLog.logInfo(TAG, "find order in database");
                                reportToServer(userId, GlobalUserState.getGlobalState().getToken(), orderId,
                                        purchase.getSignature(), purchase.getOriginalJson(),
                                        new PurchaseStepRunnable(GooglePayInAppV2Task.this, orderId, purchase, 0),
                                        new RunnableDispatcher(orderId, 15));
                            } else {
                                // Because the row is deleted first, a later query finds no row for
                                // this order and takes the last branch instead.
                                mDaoV2Helper.deleteData(entity);
                                PLog.logInfo(TAG, "delete error entity");
                                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())
                                        && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getUserId())
                                        && !Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                                    reportToServer(GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getToken(),
                                            orderId, purchase.getSignature(), purchase.getOriginalJson(),
                                            new PurchaseStepRunnable(GooglePayInAppV2Task.this, orderId, purchase, 1),
                                            new RunnableDispatcher(orderId, 16));
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())
                                    && !TextUtils.isEmpty(GlobalUserState.getGlobalState().getUserId())
                                    && !Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                                reportToServer(GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getToken(),
                                        purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson(),
                                        new PurchaseStepRunnable(GooglePayInAppV2Task.this, orderId, purchase, 2),
                                        new TaskRunnable(22));
                            }
                        }

                        PLog.logInfo(TAG, "onNext: end report [" + orderId + "]");
                    }
                });
        // 启动数据的上报
        executeGooglePayV2OrderTask();
    }

    /**
     * Sends the signature and data with the given token. success runs only when the first result
     * item's op_result is 2000. failed runs through onComplete on every other reply and on a parse
     * error, and network failures and errors reach it via ReportCallbackRunnable. Either runnable
     * may be null.
     */
    private void reportToServer(
            String userId, String token, final String orderId,
            String signature, String data, final Runnable success, final Runnable failed) {

        PLog.logInfo(TAG, TextBuildUtils.joinFiveStrings("reportToServer: ", userId, ",", orderId, ",").toString());

        JSONObject jsonObject = new JSONObject();

        // A JSONException is only printed, so the request is still sent with whichever keys were
        // put.
        try {
            jsonObject.put("signature", signature);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.newBuilder()
                .setGet(false)
                .setToken(token)
                .setPath("/pay/googlePay")
                .setBody(jsonObject)
                .setCallback(new AnonymousClass2() {

                    public void onComplete() {
                        if (failed != null) {
                            failed.run();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        CommonHelper.logInfoConcatenated("reportToServer onSuccess:", result, TAG);
                        try {
                            PurchaseResult parseResult = GsonParser.getGson().fromJson(result, PurchaseResult.class);
                            // An empty purchase array in the reply is reported to ReportRobot and
                            // then handled like server code 2003.
                            if (parseResult.purchase.size() == 0) {
                                ReportRobot.robot.report("SERVER_RETURN_DATA_ERROR_SIZE_0");
                                GooglePayUtils.getServerErrorMessage(2003);
                                onComplete();
                                return;
                            }
                            PurchaseResult.PurchaseResultItem item = parseResult.purchase.get(0);
                            // Only the first item is read. For example, op_result 2004 is passed
                            // through to getServerErrorMessage, while 2010, or any code outside
                            // 2000 to 2006, is mapped to 2003. Every non-2000 result ends in
                            // onComplete.
                            switch (item.getOp_result()) {
                                case 2000:
                                    // The step runnable with code 6 runs for this user and order
                                    // before the caller's success runnable.
                                    Utils.runSafely(new PurchaseStepRunnable(GooglePayInAppV2Task.this, userId, orderId, 6));
                                    ReportRobot.robot.report("GOOGLE_PAY_SERVER_SUCCESS");
                                    PLog.logInfo(TAG, "reportToServer success, call success run()");
                                    if (success != null) {
                                        success.run();
                                    }
                                    break;
                                case 2001:
                                case 2002:
                                case 2003:
                                case 2004:
                                case 2005:
                                case 2006:
                                    PLog.logInfo(TAG, "reportToServer onError:");
                                    GooglePayUtils.getServerErrorMessage(item.getOp_result());
                                    onComplete();
                                    break;
                                default:
                                    PLog.logInfo(TAG, "reportToServer onError:");
                                    GooglePayUtils.getServerErrorMessage(2003);
                                    onComplete();
                                    break;
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed reply is treated like code 2003 and ends as a failure.
                            e.printStackTrace();
                            GooglePayUtils.getServerErrorMessage(2003);
                            onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errCode, final String msg) {
                        // Failures and errors both go through mSafeHandler. The error path passes
                        // the exception and code 0 instead of a message and a code.
                        mSafeHandler.postSafely(new ReportCallbackRunnable(this, msg, errCode));
                    }

                    @Override
                    public void onError(Exception e) {
                        mSafeHandler.postSafely(new ReportCallbackRunnable(this, e, 0));
                    }
                }).build().runNow();
    }
}
