/*
 * Handles a subscription purchase from start to server confirmation. launchPurchase and
 * queryPurchases run a billing query; billingManager answers through the observer callbacks below.
 * For each updated purchase that matches productId, a local order row is saved and the receipt is
 * posted to the server. ReportToServerTask receives the network result and posts it onto handler
 * as a ReportCallbackRunnable, ReportFailureRunnable or ReportErrorRunnable, which call back into
 * handleResponse or retryOrFail. Errors reach the listener through onError for billing codes or
 * onFailure for server reports. billingManager and handler are used without null checks, so they
 * must be set before any call.
 */
package cybemex.project.common.pay.google.v2;

import android.content.Intent;
import android.text.TextUtils;

import cn.sytarex.support.ReportRobot;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;

import java.util.List;

import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.model.PurchaseResult;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.pay.PayHelper;
import cybemex.project.common.pay.PayHelperListener;
import cybemex.project.common.pay.google.GooglePayUtils;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.model.AdjustPurchaseReport;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionRunnable;
import unnamed.BillingQueryTask;
import unnamed.GooglePayV2SubscriptionTask;
import unnamed.MultiActionRunnable3;

public class GooglePayV2SubscriptionsHelper extends PayHelper implements BillingManager.BillingManagerObserver {

    /**
     * May be null, in which case onPurchasesUpdated skips the local save and still reports to the
     * server.
     */
    public UserPayOrderDaoV2Helper orderDao;
    public BillingManager billingManager;
    public String payload;
    /**
     * Callback of the latest server report; null before the first report and after release.
     */
    public ReportToServerTask reportTask;

    /**
     * All network outcomes are posted through this handler rather than handled inside the request
     * callback.
     */
    public SafeHandler handler;
    /** Set up by the pay screen when the helper is made: no purchase yet, the "subs" type and the account. */
    public Purchase currentPurchase;
    public String skuType;
    public String accountId;

    public GooglePayV2SubscriptionsHelper(String productId, PayHelperListener listener) {
        super(productId, listener);
    }

    @Override
    public final void launchPurchase() {
        // The listener is optional, and every notification in this class checks it for null first.
        if (listener != null) {
            listener.onStart();
        }
        // launchPurchase and queryPurchases submit the same task, so both begin the same way.
        // Results come back through onPurchasesQuery or onPurchasesQueryError.
        billingManager.runWhenConnected(new BillingQueryTask(billingManager, 1));
    }

    @Override
    public final void release() {
        // Clearing reportTask makes a later retryReportServer do nothing.
        billingManager.destroy();
        handler.release();
        reportTask = null;
    }

    @Override
    public final void onActivityResult(PayActivity activity, int requestCode, Intent intent) {

    }

    /**
     * Subscriptions are acknowledged, not consumed, so there is nothing to consume here.
     */
    @Override
    public final void consumePurchase() {
    }

    @Override
    public final void queryPurchases() {
        if (listener != null) {
            listener.onStart();
        }
        billingManager.runWhenConnected(new BillingQueryTask(billingManager, 1));
    }

    @Override
    public final void retryReportServer() {
        if (reportTask != null) {
            if (listener != null) {
                listener.onStart();
            }
            // A retry count of -1 means retryOrFail never resends, because -1 > 0 is false, so a
            // manual retry makes a single attempt.
            reportToServer(reportTask.getToken3(), reportTask.getJsonObject(), reportTask.getSuccessCallback(), -1);
        }
    }

    /**
     * Each call replaces reportTask, so retryReportServer always repeats the most recent report. The
     * request is a POST that carries the given token.
     */
    public final void reportToServer(String token3, JSONObject jsonObject, Runnable successCallBack, int retryCount) {
        PLog.logInfo("GooglePayV2SubsHelper", "reportToServer: " + jsonObject);
        reportTask = new ReportToServerTask(token3, jsonObject, successCallBack, retryCount);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = token3;
        builder.path = "/vip/werewolf/active_android";
        builder.body = jsonObject;
        builder.callback = reportTask;
        builder.build().submit();
    }

    @Override
    public final void reportError(int code) {
        if (listener != null) {
            // Billing result codes are turned into a user message by GooglePayUtils before
            // reaching the listener.
            listener.onError(GooglePayUtils.getGoogleErrorMessage(code));
        }
    }

    /**
     * Server-side report failures go through onFailure with both code and message, unlike billing
     * errors, which use reportError.
     */
    public final void notifyReportFailure(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onSetupFinished() {
        PLog.logInfo("GooglePayV2SubsHelper", "onSetupFinished: ");
    }

    @Override
    public void onSetupError(int resultCode) {
        PLog.logInfo("GooglePayV2SubsHelper", "onSetupError: " + resultCode);
        reportError(resultCode);
    }

    @Override
    public void onPurchaseFlowError(int errorCode) {
        PLog.logInfo("GooglePayV2SubsHelper", "onPurchaseFlowError: " + errorCode);
        reportError(errorCode);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseList) {
        PLog.logInfo("GooglePayV2SubsHelper", "onPurchasesUpdated: " + purchaseList);
        // A null list is treated as an error and reported with code 6.
        if (purchaseList == null) {
            reportError(6);
            return;
        }
        for (Purchase p : purchaseList) {
            try {
                JSONObject object = new JSONObject(p.getOriginalJson());
                String productId = object.optString("productId");
                // Purchases for any other product are skipped, so only this helper's product is
                // saved and reported.
                if (TextUtils.equals(productId, this.productId)) {

                    // Reported before the local save and the server report, so it counts each
                    // matching purchase even if those later steps fail.
                    ReportRobot.robot.report("GOOGLE_PAY_SUCCESS");

                    //record the information
                    UserPayOrderEntity entity = new UserPayOrderEntity();
                    entity.setUserId(GlobalUserState.getGlobalState().getUserId());
                    // The row starts with state -2 and OtherData1 set to "0"; OrderUpdateRunnable
                    // later replaces OtherData1 with intStringAdd of its current value.
                    entity.setOrderState(-2);
                    entity.setProductId(productId);
                    entity.setPackageName(p.getPackageName());
                    entity.setOrderId(p.getOrderId());
                    entity.setPurchaseTime(p.getPurchaseTime());
                    entity.setPurchaseToken(p.getPurchaseToken());
                    entity.setPurchaseData(p.getOriginalJson());
                    entity.setSignature(p.getSignature());
                    entity.setOtherData1("0");
                    // The session token stored here is the one passed to reportToServer below as
                    // the request token.
                    entity.setOtherData2(GlobalUserState.getGlobalState().getToken());

                    // A failed insert is logged and ActionRunnable(24) is run through
                    // Utils.runSafely; the server report still goes ahead.
                    try {
                        if (orderDao != null) {
                            orderDao.insertData(entity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.runSafely(new ActionRunnable(24));
                    }

                    try {
                        // The body is the purchase's original JSON nested under one key, for
                        // example {"receipt": {"productId": ..., "purchaseToken": ...}}.
                        JSONObject receipt = new JSONObject(p.getOriginalJson());
                        JSONObject obj = new JSONObject();
                        obj.put("receipt", receipt);
                        // A retry count of 5 lets network errors resend with counts 4, 3, 2, 1 and
                        // 0, so there are up to six sends before onFailure is called.
                        reportToServer(entity.getOtherData2(), obj, new GooglePayV2SubscriptionTask(
                                GooglePayV2SubscriptionsHelper.this, entity, 0),
                                5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A receipt that cannot be built is reported with code -1 and the message
                        // for server code 2004.
                        int serverCode = 2004;
                        notifyReportFailure(-1, GooglePayUtils.getServerErrorMessage(serverCode));
                    }

                }
            } catch (Exception e) {
                // Any exception while handling one purchase, such as unparsable JSON, is logged,
                // and the loop moves on to the next purchase.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPurchasesUpdatedError(int errorCode) {
        PLog.logInfo("GooglePayV2SubsHelper", "onPurchasesUpdatedError: " + errorCode);
        reportError(errorCode);
    }

    @Override
    public void onConsumeSuccess(String orderId) {

    }

    @Override
    public void onConsumeError(int errorCode) {

    }

    @Override
    public void onPurchasesQuery(List<Purchase> purchaseList) {
        PLog.logInfo("GooglePayV2SubsHelper", "onPurchasesQuery: " + purchaseList);
        // The returned list is only logged; the next step is handed to billingManager to run once
        // connected.
        billingManager.runWhenConnected(new MultiActionRunnable3(this, 20));
    }

    @Override
    public void onPurchasesQueryError(int errorCode) {
        PLog.logInfo("GooglePayV2SubsHelper", "onPurchasesQueryError: " + errorCode);
        reportError(errorCode);
    }

    /**
     * Holds everything needed to resend one report: token, body, success callback and remaining
     * retries.
     */
    public class ReportToServerTask implements RequestTaskCallBack {

        private String token;
        private JSONObject jsonObject;
        private Runnable success;
        private int retryCount;

        public ReportToServerTask(String token, JSONObject jsonObject, Runnable success, int retryCount) {
            this.token = token;
            this.jsonObject = jsonObject;
            this.success = success;
            this.retryCount = retryCount;
        }

        public String getToken3() {
            return token;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public Runnable getSuccessCallback() {
            return success;
        }

        /**
         * retryA is true only for network errors; for example, a count of 2 resends with 1, while
         * a count of 0 or a server failure goes straight to notifyReportFailure.
         */
        public final void retryOrFail(int errorCode, String failureReason, boolean retryA) {
            if (retryCount > 0 && retryA) {
                int retry = retryCount - 1;
                // Resending goes through reportToServer, which replaces the helper's reportTask
                // with a new task carrying the smaller count.
                reportToServer(token, jsonObject, success, retry);
            } else {
                notifyReportFailure(errorCode, failureReason);
            }
        }

        @Override
        public void onSuccess(String result) {
            // Action 3 falls to the default branch of ReportCallbackRunnable, which calls
            // handleResponse.
            handler.postSafely(new ReportCallbackRunnable(this, result, 3));
        }

        /**
         * Static and given the task explicitly; the success callback runs before the body is
         * parsed as PurchaseResult, and without a success callback nothing is parsed.
         */
        public static void handleResponse(ReportToServerTask task, String result) {
            if (task.success != null) {
                task.success.run();

                PurchaseResult response = GsonParser.getGson().fromJson(result, PurchaseResult.class);
                if (response.adjust_report != null && !TextUtils.isEmpty(response.adjust_report.eventToken)) {
                    AdjustPurchaseReport.Revenue revenue = response.adjust_report.revenue;
                }
            }
        }

        @Override
        public void onError(Exception exception) {
            // Action 2 reaches ReportFailureRunnable's default branch, which retries with a
            // network-unavailable message.
            handler.postSafely(new ReportFailureRunnable(this, 2));
        }

        @Override
        public void onFailed(int resultCode, String error) {
            // Action 1 reaches ReportErrorRunnable's default branch, which calls retryOrFail with
            // retry off, so server-side failures reach the listener at once.
            handler.postSafely(new ReportErrorRunnable(this, resultCode, error, 1));
        }


    }
}
