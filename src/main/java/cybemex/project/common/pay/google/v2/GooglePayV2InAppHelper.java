/*
 * Runs one-time ("inapp") Google Play purchases for a single product id and confirms each purchase
 * with the app server. launchPurchase, repay and queryPurchases each start with an owned-purchases
 * query. onPurchasesQuery then either re-reports a leftover purchase of the same product or, if
 * there is none, starts the purchase flow. A new purchase arrives in onPurchasesUpdated, is saved
 * as a pending order row, and is POSTed to /pay/googlePay through reportToServer.
 * ReportToServerTask posts each transport outcome through the shared handler, then runs the
 * success runnable or retries and finally tells the listener of failure; in this class
 * listener.onSuccess is called only from onConsumeSuccess.
 */
package cybemex.project.common.pay.google.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.sytarex.support.ReportRobot;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonSyntaxException;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.model.PurchaseResult;
import cybemex.project.common.pay.PayActivity;
import cybemex.project.common.pay.PayHelper;
import cybemex.project.common.pay.PayHelperListener;
import cybemex.project.common.pay.google.GooglePayUtils;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.reporter.ApplicationReporterListener;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.model.AdjustPurchaseReport;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExceptionReportRunnable;
import unnamed.BillingQueryTask;
import unnamed.ActionRunnable;
import unnamed.PurchaseConsumeTask;

public class GooglePayV2InAppHelper extends PayHelper implements BillingManager.BillingManagerObserver {

    /**
     * Created in the constructor with this helper registered as its observer, so the
     * BillingManagerObserver methods below are where its purchase, query and consume results
     * arrive.
     */
    public final BillingManager billingManager;

    /**
     * Taken from the application in the constructor; every use below is null-checked because
     * release() sets it to null.
     */
    public UserPayOrderDaoV2Helper orderDao;
    /**
     * Play Billing's product type for one-time products, passed to launchPurchaseFlow together
     * with productId.
     */
    public final String skuType = "inapp";

    /**
     * Each ReportToServerTask outcome is handed to this handler with postSafely instead of being
     * handled inside the transport callback; release() releases it.
     */
    public final SafeHandler handler = new SafeHandler();

    /**
     * Holds the most recent report. Each call to reportToServer, including each retry, replaces
     * it, and retryReportServer replays whatever is stored here.
     */
    public ReportToServerTask reportTask = null;


    /**
     * 向服务器报告支付结果
     */
    public void reportToServer(String userId, String token, String orderId, String signature, String data, Runnable success, int retryCount) {
        // Only signature and data go in the POST body; userId and orderId stay in the task for
        // logging, retries and deleteLocalOrder. retryCount is how many more attempts
        // notifyFailure may start: 5 allows up to six requests in all, while 0 or -1 allows just
        // this one.
        PLog.logInfo("GooglePayV2InAppHelper", "reportToServer: " + userId + "," + orderId);
        JSONObject body = new JSONObject();
        try {
            body.put("signature", signature);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportTask = new ReportToServerTask(userId, token, orderId, signature, data, success, retryCount);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.token = token;
        builder.path = "/pay/googlePay";
        builder.body = body;
        // The task that stores this attempt's arguments is also its callback, so every outcome can
        // be traced back to, or repeated with, exactly these values.
        builder.callback = reportTask;
        RequestTask r = builder.build();
        r.submit();
    }

    /**
     * Callback for one report attempt that also keeps the attempt's arguments so it can be
     * repeated. handleServerResponse and notifyFailure are the steps that decide between success,
     * retry and failure.
     */
    public class ReportToServerTask implements RequestTaskCallBack {

        private final String userId;
        private final String token;
        private final String orderId;
        private final String signature;
        private final String data;
        private final Runnable success;
        private int retryCount;

        public ReportToServerTask(String userId, String token, String orderId, String signature, String data, Runnable success, int retryCount) {
            this.userId = userId;
            this.token = token;
            this.orderId = orderId;
            this.signature = signature;
            this.data = data;
            this.success = success;
            this.retryCount = retryCount;
        }

        /**
         * Error, failure and success each hand this task to a different runnable through the
         * handler; none of the three calls notifyFailure directly.
         */
        @Override
        public void onError(Exception e) {
            handler.postSafely(new ReportFailureRunnable(this, 0));
        }

        @Override
        public void onFailed(int code, String msg) {
            handler.postSafely(new ReportErrorRunnable(this, code, msg, 0));
        }

        @Override
        public void onSuccess(String res) {
            handler.postSafely(new ReportCallbackRunnable(this, res, 2));
        }

        /**
         * Only the first entry of the server's purchase list is read. Its op_result picks the
         * outcome: 2000 is success, 2001 to 2006 are passed on unchanged, and any other value, an
         * empty list or a JsonSyntaxException becomes 2003. Every non-success path goes through
         * notifyFailure, so it may be retried.
         */
        public void handleServerResponse(String res) {
            try {
                PLog.logInfo("GooglePayV2InAppHelper", "report to server success, response is " + res);
                PurchaseResult result = GsonParser.getGson().fromJson(res, PurchaseResult.class);
                if (result.purchase.size() == 0) {
                    PLog.logInfo("GooglePayV2InAppHelper", "but purchase size is 0");
                    ReportRobot.robot.report("SERVER_RETURN_DATA_ERROR_SIZE_0");
                    notifyFailure(2003, GooglePayUtils.getServerErrorMessage(2003));
                    return;
                }
                PurchaseResult.PurchaseResultItem item = result.purchase.get(0);
                PLog.logInfo("GooglePayV2InAppHelper", "result is " + item.getOp_result());
                switch (item.getOp_result()) {
                    case 2000: {
                        PLog.logInfo("GooglePayV2InAppHelper", "reportToServer onSuccess:");
                        Utils.runSafely(new ReportFailureRunnable(ReportToServerTask.this, 1));
                        ReportRobot.robot.report("GOOGLE_PAY_SERVER_SUCCESS");
                        // success may be null; both callers in this class pass a runnable built
                        // around a PurchaseConsumeTask, so the consume step, and with it
                        // onConsumeSuccess, only follows a 2000 reply.
                        if (success != null) {
                            success.run();
                        }
                        ApplicationReporter.report("bs0f9m");
                        ApplicationReporterListener listener = ApplicationReporter.listener;
                        if (listener != null) {
                            listener.onPurchaseResult(item);
                        }
                        if (result.adjust_report != null) {
                            if (!TextUtils.isEmpty(result.adjust_report.eventToken)) {
                                AdjustPurchaseReport.Revenue revenue = result.adjust_report.revenue;
                            }
                        }
                    }
                    break;
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                    case 2005:
                    case 2006: {
                        PLog.logInfo("GooglePayV2InAppHelper", "reportToServer onError:");
                        // Example: op_result 2005 reaches the listener as 2005 with its matching
                        // message once the retries are used up.
                        notifyFailure(item.getOp_result(), GooglePayUtils.getServerErrorMessage(item.getOp_result()));
                    }
                    break;
                    default: {
                        PLog.logInfo("GooglePayV2InAppHelper", "reportToServer onError:");
                        // Example: op_result 1999 or 3000 is reported to the listener as 2003.
                        notifyFailure(2003, GooglePayUtils.getServerErrorMessage(2003));
                    }
                }
            } catch (JsonSyntaxException e) {
                PLog.logInfo("GooglePayV2InAppHelper", "reportToServer success, callback JsonSyntaxException:" + e);
                e.printStackTrace();
                notifyFailure(2003, GooglePayUtils.getServerErrorMessage(2003));
            }
        }

        /**
         * Retries at once, with no delay, by calling reportToServer with one fewer retry, which
         * builds a new task and replaces reportTask. Example: starting at 2, failures go 2, 1, 0
         * and only then onFailed.
         */
        public void notifyFailure(int code, String msg) {
            if (retryCount > 0) {
                reportToServer(userId, token, orderId, signature, data, success, retryCount - 1);
            } else {
                // This is the enclosing helper's listener; the task has none of its own.
                if (listener != null) {
                    listener.onFailed(code, msg);
                }
            }
        }

        public String getUserId2() {
            return userId;
        }

        public String getToken2() {
            return token;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSignature() {
            return signature;
        }

        public String getData() {
            return data;
        }

        public Runnable getSuccess() {
            return success;
        }

        /**
         * Removes the stored order row for this userId and orderId; does nothing once orderDao has
         * been cleared.
         */
        public void deleteLocalOrder() {
            if (orderDao != null) {
                PLog.logInfo("GooglePayV2InAppHelper", "server pay success, delete form db:" + orderId);
                orderDao.deleteData(userId, orderId);
            }
        }
    }

    public GooglePayV2InAppHelper(Activity activity, String productId, PayHelperListener listener) {
        super(productId, listener);
        billingManager = new BillingManager(activity, this);

        orderDao = MainApplication.instance.getUserPayOrderHelper();
    }

    @Override
    public void launchPurchase() {
        // Does not open the purchase screen directly: the query result goes to onPurchasesQuery,
        // which decides whether to re-report a leftover purchase or start the flow.
        if (listener != null) {
            listener.onStart();
        }
        billingManager.runWhenConnected(new BillingQueryTask(billingManager, 0));
    }

    @Override
    public void onActivityResult(PayActivity activity, int requestCode, Intent data) {
    }

    /**
     * The same owned-purchases query that launchPurchase starts with; an unconsumed purchase it
     * finds is delivered through onPurchasesQuery.
     */
    @Override
    public void queryPurchases() {
        billingManager.runWhenConnected(new BillingQueryTask(billingManager, 0));
    }

    /**
     * Consuming is driven by the purchases that BillingManager reports, never by a call from here.
     */
    @Override
    public void consumePurchase() {
    }

    @Override
    public void release() {
        billingManager.destroy();
        handler.release();
        // After release, retryReportServer does nothing and no rows are written or deleted.
        orderDao = null;
        reportTask = null;
    }

    @Override
    public void repay() {
        // Same sequence as launchPurchase: onStart, then an owned-purchases query.
        if (listener != null) {
            listener.onStart();
        }
        billingManager.runWhenConnected(new BillingQueryTask(billingManager, 0));
    }

    @Override
    public void retryReportServer() {
        // Does nothing before the first report or after release. The replay passes -1, so it is
        // one attempt with no automatic retry, and it reuses the stored success runnable.
        if (reportTask != null) {
            if (listener != null) {
                listener.onStart();
            }
            reportToServer(reportTask.getUserId2(), reportTask.getToken2(), reportTask.getOrderId(), reportTask.getSignature(), reportTask.getData(), reportTask.getSuccess(), -1);
        }
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        PLog.logInfo("GooglePayV2InAppHelper", "onConsumeSuccess: " + purchaseToken);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        PLog.logInfo("GooglePayV2InAppHelper", "onPurchasesUpdated: " + purchases);

        // A null list goes to handleError with 6; nothing is stored or reported.
        if (purchases == null) {
            handleError(6);
        } else {
            // The product id is read from each purchase's original JSON and purchases for other
            // ids are ignored; an exception for one purchase is printed and the loop moves on to
            // the next.
            for (Purchase purchase : purchases) {
                try {
                    JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                    String skuAndroid = jsonObject.optString("productId");

                    if (TextUtils.equals(skuAndroid, productId)) {
                        Runnable consumeRunnable = new PurchaseConsumeTask(this, purchase, 0);
                        PLog.logInfo("GooglePayV2InAppHelper", "pay success: " + purchase.getOrderId() + ", so insert it into db");
                        ReportRobot.robot.report("GOOGLE_PAY_SUCCESS");

                        // The row is written before the server is contacted, so a failed report
                        // still leaves it for GooglePayV2OrderTask to resend. orderState -1 sends
                        // it down that task's non-receipt path, otherData1 "0" starts the retry
                        // counter that task increments, and otherData2 keeps the token it sends.
                        UserPayOrderEntity entity = new UserPayOrderEntity();
                        entity.setUserId(GlobalUserState.getGlobalState().getUserId());
                        entity.setOrderState(-1);
                        entity.setProductId(skuAndroid);
                        entity.setPackageName(purchase.getPackageName());
                        entity.setOrderId(purchase.getOrderId());
                        entity.setPurchaseTime(purchase.getPurchaseTime());
                        entity.setPurchaseToken(purchase.getPurchaseToken());
                        entity.setPurchaseData(purchase.getOriginalJson());
                        entity.setSignature(purchase.getSignature());
                        entity.setOtherData1("0");
                        entity.setOtherData2(GlobalUserState.getGlobalState().getToken());
                        //插入数据库
                        try {
                            // An insert failure is printed and passed to ExceptionReportRunnable,
                            // but the server report below still goes ahead.
                            if (orderDao != null) {
                                orderDao.insertData(entity);
                            }
                            PLog.logInfo("GooglePayV2InAppHelper", "insert it into db success");
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.runSafely(new ExceptionReportRunnable(e, 5));
                        }
                        // User id and token come from the entity, that is, from the global user
                        // state at purchase time; 5 allows up to five retries before the listener
                        // hears onFailed.
                        reportToServer(entity.getUserId(), entity.getOtherData2(), purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson(), new ActionRunnable(14, this, consumeRunnable), 5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPurchasesQuery(List<Purchase> purchases) {
        // At most one matching purchase is handled. The first one whose product id equals
        // productId, found while orderDao is set, is reported with -1 (a single attempt) and ends
        // the method, so the purchase flow is not started while an old purchase is pending.
        PLog.logInfo("GooglePay", "onPurchasesQuery " + purchases);
        for (Purchase purchase : purchases) {
            try {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                String skuAndroid = jsonObject.optString("productId");
                if (TextUtils.equals(skuAndroid, productId)) {
                    PLog.logInfo("GooglePay", "onPurchasesQuery: Find a old Sku,report And Consume it first");
                    // With orderDao null the matching purchase is skipped and the loop continues,
                    // so the purchase flow can still start.
                    if (orderDao != null) {
                        UserPayOrderEntity entity = orderDao.getUserPayOrderByOrderId(purchase.getOrderId());
                        // No local row: the report uses the currently logged-in user and token.
                        if (entity == null) {
                            PLog.logInfo("GooglePay", "onPurchasesQuery: We don't find this order in database");
                            String userId = GlobalUserState.getGlobalState().getUserId();
                            String token = GlobalUserState.getGlobalState().getToken();
                            PLog.logInfo("GooglePay", "reportToServerNotRetry");
                            reportToServer(userId, token, purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson(), new PurchaseConsumeTask(this, purchase, 1), -1);
                        } else {
                            PLog.logInfo("GooglePay", "onPurchasesQuery: We  find this order in database");
                            // A stored row wins over the current session, so the report is sent
                            // with the account and token saved when the purchase was made.
                            String userId = entity.getUserId();
                            String token = entity.getOtherData2();
                            // A row with an empty user id or token, or one
                            // Utils.checkUserIdIsTourist flags, fails at once with 2004, without
                            // contacting the server or consuming the purchase.
                            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || Utils.checkUserIdIsTourist(userId)) {
                                PLog.logInfo("GooglePay", "server error, userId or token is null");
                                int errorCode = 2004;
                                String errorMessage = GooglePayUtils.getServerErrorMessage(errorCode);
                                if (listener != null) {
                                    listener.onFailed(errorCode, errorMessage);
                                }
                            } else {
                                PLog.logInfo("GooglePay", "reportToServerNotRetry");
                                reportToServer(userId, token, purchase.getOrderId(), purchase.getSignature(), purchase.getOriginalJson(), new PurchaseConsumeTask(this, purchase, 1), -1);
                            }
                        }
                        return;
                    }
                }

            } catch (Exception e) {
                // A purchase whose JSON cannot be read is skipped and the search continues.
                e.printStackTrace();
            }
        }
        // Reached only when no matching purchase was handled above.
        PLog.logInfo("GooglePay", "onPurchasesQuery: begin initiatePurchaseFlow");
        billingManager.runWhenConnected(initiatePurchaseRunnable);
    }

    /**
     * Built with the instance; it launches the flow for productId as an inapp product once
     * billingManager runs it on a ready connection.
     */
    public final Runnable initiatePurchaseRunnable = new Runnable() {
        @Override
        public void run() {
            billingManager.launchPurchaseFlow(productId, skuType);
        }
    };


    @Override
    public void onSetupFinished() {
    }
}
