/*
 * Resends pending purchase rows from the local order table to the app server and removes each row
 * once the server confirms it. run() loads all rows and walks them with an RxJava Observable. Rows
 * with orderState -2 are posted as receipts to /vip/werewolf/active_android; all others are posted
 * as signature and data to /pay/googlePay, unless onlySubs is set. A one-time row carries a retry
 * counter as text in otherData1, and once it reads 20 the row is only reported, not sent. Problems
 * go through reportErrorOrder, and destroy() only drops the DAO reference, after which deletes and
 * updates are skipped.
 */
package cybemex.project.common.pay.google.v2;

import android.text.TextUtils;

import com.garteria.PLog;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.model.PurchaseResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import unnamed.ActionRunnable;

public class GooglePayV2OrderTask implements Runnable, Destroyable {

    private static final String TAG = "GooglePayV2OrderTask";

    /**
     * Null after destroy(); callbacks read it through getDaoHelper and skip the database when it
     * is null.
     */
    private UserPayOrderDaoV2Helper mDaoV2Helper;
    /**
     * When true, only orderState -2 rows are sent; all other rows are passed over and stay in the
     * table.
     */
    private boolean onlySubs = false;

    public GooglePayV2OrderTask() {
        mDaoV2Helper = MainApplication.instance.getUserPayOrderHelper();
    }

    public GooglePayV2OrderTask(boolean mOnlySubs) {
        mDaoV2Helper = MainApplication.instance.getUserPayOrderHelper();
        this.onlySubs = mOnlySubs;
    }

    /**
     * Formats and sends at once on the calling thread, with no null check, so entity must not be
     * null.
     */
    public static void sendErrorReport(String reason,UserPayOrderEntity entity){
        reportErrorOrderDetails(reason,entity);
    }

    public static UserPayOrderDaoV2Helper getDaoHelper(GooglePayV2OrderTask task) {
        return task.mDaoV2Helper;
    }

    public static boolean isOnlySubs(GooglePayV2OrderTask task) {
        return task.onlySubs;
    }

    public static void reportErrorOrderDetails(String reason,UserPayOrderEntity entity) {
        // Example: reason "TokenNull", order id "A" and user id "U" give "ErrorOrder", a newline,
        // "Reason: TokenNullOrderId:A", a newline, "UserId: U", a newline, then "Data:" followed
        // by entity.toString().
        String content = "ErrorOrder\n" + ("Reason: " + reason )+ ("OrderId:" + entity.getOrderId() + "\n" + ("UserId: " + entity.getUserId()) + "\n") + ("Data:" + entity.toString());
        ReportEventUtils.reportException(content);
    }


    /**
     * An entity that Utils.targetIsNull rejects is ignored; otherwise ActionRunnable is built with
     * 15, the reason and the entity and run through Utils.runSafely.
     */
    public static void reportErrorOrder(String reason, UserPayOrderEntity entity) {
        if (Utils.targetIsNull(entity)) {
            return;
        }
        Utils.runSafely(new ActionRunnable(15,reason,entity));
    }

    @Override
    public void run() {
        // Does nothing once destroy() has run. A null or empty list also calls destroy(), so a
        // later run() on the same task does nothing.
        if (mDaoV2Helper != null) {
            List<UserPayOrderEntity> list = mDaoV2Helper.getAllUserOrderEntity();
            if (Utils.targetListIsNull(list)) {
                PLog.logInfo(TAG, "no error order");
                destroy();
                return;
            }

            if (list.size() == 0) {
                PLog.logInfo(TAG, "Task length is 0");
                destroy();
                return;
            }

            PLog.logInfo(TAG, "begin postIntoWorkerPool Task");

            // With no scheduler, Observable.from emits the rows on the thread that called run();
            // every path through onNext, including each request callback, ends by calling
            // request(1).
            Observable.from(list).onBackpressureBuffer().subscribe(new Subscriber<UserPayOrderEntity>() {
                @Override
                public void onCompleted() {
                    PLog.logInfo(TAG, "onCompleted: ");
                }

                @Override
                public void onError(Throwable e) {
                    PLog.logInfo(TAG, "onError: " + e.getMessage());
                }

                @Override
                public void onStart() {
                    PLog.logInfo(TAG, "onStart: ");
                }

                @Override
                public void onNext(UserPayOrderEntity entity) {
                    // A null row is skipped without any report.
                    if (entity == null) {
                        request(1);
                        return;
                    }
                    // Rows marked -2 take the receipt path: the stored purchase data is parsed and
                    // wrapped as {"receipt": ...}, so data that is not valid JSON lands in the
                    // catch below and is reported as "subs order ServerError".
                    if (entity.getOrderState() == -2) {
                        try {
                            JSONObject input = new JSONObject(entity.getPurchaseData());
                            JSONObject body = new JSONObject();
                            body.put("receipt", input);
                            PLog.logInfo(TAG, "start subs RequestTask");
                            String token = entity.getOtherData2();
                            // The token is checked after parsing, so a row with bad data and no
                            // token is reported as a server error, not as TokenNull.
                            if (TextUtils.isEmpty(token)) {
                                PLog.logInfo(TAG, "Token is Null report");
                                reportErrorOrder("TokenNull", entity);
                                request(1);
                                return;
                            }
                            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
                            builder.isGet = false;
                            builder.token = token;
                            builder.path = "/vip/werewolf/active_android";
                            builder.body = body;
                            builder.callback = new RequestTaskCallBack() {
                                @Override
                                public void onError(Exception e) {
                                    reportErrorOrder("subs order ServerError", entity);
                                    request(1);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    reportErrorOrder("subs order ServerError", entity);
                                    request(1);
                                }

                                @Override
                                public void onSuccess(String res) {
                                    if (getDaoHelper(GooglePayV2OrderTask.this) != null) {
                                        getDaoHelper(GooglePayV2OrderTask.this).deleteData(entity.getUserId(), entity.getOrderId());
                                        PLog.logInfo(TAG, "subs order deleteFinish");
                                    }
                                    request(1);
                                }
                            };
                            builder.build().runNow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            reportErrorOrder("subs order ServerError", entity);
                            request(1);
                        }
                    } else {
                        // With onlySubs set, every row not marked -2 is left for a later run.
                        if (isOnlySubs(GooglePayV2OrderTask.this)) {
                            request(1);
                            return;
                        }
                        PLog.logInfo(TAG, "start entity: " + entity);
                        // The counter starts at "0" and rises by one for each reply that is not
                        // 2000, so after 20 such replies the row stays in the table and is only
                        // reported, never resent. A value that is not a number never matches, and
                        // that row keeps being sent.
                        if (intEqualString(entity.getOtherData1(), 20)) {
                            PLog.logInfo(TAG, "retry has been max so ingore it");
                            reportErrorOrder("RetryMax", entity);
                            request(1);
                            return;
                        }
                        JSONObject body = new JSONObject();
                        try {
                            // A JSONException is only printed; the request is still sent with
                            // whatever the body holds.
                            body.put("signature", entity.getSignature());
                            body.put("data", entity.getPurchaseData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        PLog.logInfo(TAG, "start RequestTask");
                        // The token saved with the row at purchase time is used, not the current
                        // session's token.
                        String token = entity.getOtherData2();
                        if (TextUtils.isEmpty(token)) {
                            PLog.logInfo(TAG, "Token is Null report");
                            reportErrorOrder("TokenNull", entity);
                            request(1);
                        } else {
                            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
                            builder.path = "/pay/googlePay";
                            builder.body = body;
                            builder.token = token;
                            builder.isGet = false;
                            builder.callback = new RequestTaskCallBack() {

                                @Override
                                public void onError(Exception e) {

                                    // These two outcomes do not change the counter in this method;
                                    // OrderUpdateRunnable receives this task, the row, and 0 for
                                    // an error or 1 for a failure.
                                    Utils.runSafely(new OrderUpdateRunnable(GooglePayV2OrderTask.this, entity, 0));
                                    reportErrorOrder("RequestException", entity);
                                    request(1);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    Utils.runSafely(new OrderUpdateRunnable(GooglePayV2OrderTask.this, entity, 1));
                                    reportErrorOrder("ServerError", entity);
                                    request(1);
                                }

                                @Override
                                public void onSuccess(String res) {
                                    PLog.logInfo(TAG, res);
                                    // Only the first purchase entry is checked. Example: a row at
                                    // "3" that gets op_result 2002 is saved as "4" and reported,
                                    // while op_result 2000 deletes the row.
                                    PurchaseResult result = GsonParser.getGson().fromJson(res, PurchaseResult.class);
                                    PurchaseResult.PurchaseResultItem item = result.purchase.get(0);
                                    if (item.getOp_result() != 2000) {
                                        PLog.logInfo(TAG, "Server pay failed");
                                        entity.setOtherData1(intStringAdd(entity.getOtherData1()));
                                        if (getDaoHelper(GooglePayV2OrderTask.this) != null) {
                                            getDaoHelper(GooglePayV2OrderTask.this).updateDataOtherData(entity.getUserId(), entity.getOrderId(), entity.getOtherData1());
                                        }
                                        PLog.logInfo(TAG, "Server pay update record retry count");
                                        reportErrorOrder("ServerError", entity);
                                    } else {
                                        PLog.logInfo(TAG, "Server pay success");
                                        if (getDaoHelper(GooglePayV2OrderTask.this) != null) {
                                            getDaoHelper(GooglePayV2OrderTask.this).deleteData(entity.getUserId(), entity.getOrderId());
                                            PLog.logInfo(TAG, "deleteFinish");
                                        }
                                    }
                                    request(1);
                                }
                            };
                            builder.build().runNow();
                        }
                    }
                }
            });

            PLog.logInfo(TAG, "end postIntoWorkerPool Task");
        }
        PLog.logInfo(TAG, "run: end googlePayV2OrderTask ");
    }

    @Override
    public void destroy() {
        // Only drops the DAO reference; callbacks still in flight then skip their delete or
        // update.
        mDaoV2Helper = null;
    }

    /**
     * True only when string parses to exactly i: "20" with 20 gives true, while "21", null, empty
     * or "abc" give false.
     */
    public boolean intEqualString(String string, int i) {
        try {
            if (Integer.parseInt(string) == i) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Null or empty becomes "1" and "4" becomes "5"; a value that is not a number, such as "x", is
     * returned unchanged, and "2147483647" wraps to "-2147483648" through int overflow.
     */
    public String intStringAdd(String string) {
        String res = string;
        try {
            if (TextUtils.isEmpty(string)) {
                res = "1";
            } else {
                int i = Integer.parseInt(string);
                res = Integer.toString(i + 1);
            }
        } catch (Exception e) {
            return res;
        }
        return res;
    }


}
