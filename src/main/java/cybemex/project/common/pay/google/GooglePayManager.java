/*
 * Recovers in-app purchases that may not have reached the server. It gathers orders from the
 * Google Play billing query and from the local pay-order table, lets the user confirm them (or
 * skips that step when running in the background), then posts each order to the server and hands
 * successful ones to follow-up tasks. Control moves startCheck → BillingQueryTask →
 * onPurchasesQuery → handlePurchasesQuery → handleDatabaseCheck → handleCheckFinish → reportOrders
 * → run → handleReportFinish, alternating between mSafeHandler posts and worker threads. All
 * stages share mCheckResult and the curChecking* fields that startCheck sets, and isBlocking stops
 * a second check from starting until it is cleared. A billing setup or query error skips straight
 * to the database stage.
 */
package cybemex.project.common.pay.google;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import cn.sytarex.support.ReportRobot;

import com.R;
import com.android.billingclient.api.Purchase;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.google.gson.JsonSyntaxException;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import cybemex.project.MainApplication;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.dialog.EnterLoadingDialog;
import cybemex.project.common.model.PurchaseResult;
import cybemex.project.common.pay.google.v2.BillingManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingQueryTask;
import unnamed.CommonHelper;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;

/**
 * Acts as its own Runnable. run is the report loop that handleReportLoading starts on a worker,
 * and the class also receives billing callbacks and dialog results as the observer of
 * BillingManager and GooglePayManagerDialog.
 */
@SuppressWarnings("all")
public class GooglePayManager implements
    Destroyable,
    GooglePayManagerDialogObserver,
    BillingManager.BillingManagerObserver,
    Runnable {

  //观察者
  private CheckingObserver mCheckingObserver;
  //账单管理器
  private BillingManager mBillingManager;

  /**
   * Used for the package-name filter and as the owner of both dialogs.
   */
  private Activity mActivity;

  /**
   * Every UI-side stage is posted through this handler, and destroy releases it.
   */
  private SafeHandler mSafeHandler = new SafeHandler();

  private GooglePayManagerDialog mPayManagerDialog = null;

  /**
   * May still be null after the constructor if MainApplication.instance was null, so
   * handlePurchasesQuery and handleDatabaseCheck fetch it again before use.
   */
  private UserPayOrderDaoV2Helper mDaoV2Helper;

  private EnterLoadingDialog mLoading = null;

  private static final String TAG = "GooglePayManager";
  /**
   * Assigned to curCheckingType when the database stage begins.
   */
  private static final String DATADASE_CHECK = "database";

  /**
   * Set by startCheck and cleared by finishBlocking or by the retry in finishWork; startCheck
   * refuses to start while it is true.
   */
  private boolean isBlocking = false;

  /**
   * Counts failed uploads in the current run; startCheck resets it and finishWork reads it to
   * decide on a full retry.
   */
  private int errorCount = 0;

  /**
   * Registers itself as the BillingManager's observer, so billing callbacks arrive at the on*
   * methods below.
   */
  public GooglePayManager(Activity activity, CheckingObserver observer) {
    this.mActivity = activity;
    mBillingManager = new BillingManager(activity, this);
    if (mDaoV2Helper == null) {
      if (MainApplication.instance != null) {
        mDaoV2Helper = MainApplication.instance.getUserPayOrderHelper();
      }
    }
    this.mCheckingObserver = observer;
  }

  /**
   * Nulling mCheckingObserver last means a check still in flight ends without notifying anyone,
   * because finishBlocking checks it for null.
   */
  @Override
  public void destroy() {
    PLog.logInfo(TAG, "destroy: ");
    mBillingManager.destroy();
    mSafeHandler.release();
    if (mLoading != null && mLoading.isShowing()) {
      mLoading.dismiss();
    }
    if (mPayManagerDialog != null && mPayManagerDialog.isShowing()) {
      mPayManagerDialog.dismiss();
    }
    mCheckingObserver = null;
  }

  /**
   * Reports isBlocking, i.e. whether a check or report cycle is still running.
   */
  public boolean isChecking() {
    return isBlocking;
  }

  //------------------------

  public void test() {
    // Builds an order record from fixed literal values plus the current global user id and token,
    // and inserts it into the pay-order table with state -1. handleDatabaseCheck accepts such a
    // row because it skips only state -2; the random 0–9 value is merged into the order id by
    // concatIntString.
    int number = new Random().nextInt(10);
    PayOrderHolder holder = new PayOrderHolder();
    holder.orderId = GeneralUtils.concatIntString(number, "GPA.3390-8101-5431-2663");
    holder.userToken = GlobalUserState.getGlobalState().getToken();
    holder.userId = GlobalUserState.getGlobalState().getUserId();
    holder.signature = "aCqd5xNjx+gTib256ihiZm9vIizs2Wz6Iaz0TDfQkiJewkr4FASXtrBRuIXfZTsvBzUqtIAbjcjyqmnoi2CpqyoR62+K5S/FKIsmEJrSHxVgbLp0xQeIBORgdZsHIbsiUactFB7wRsTdgOLWlIPCQZn/Kq9nFcEj7d7ohITaiMQ5/R/1+YD5OWvQyp4iT8ygS9FbggpHYb/5a5g/R6CeKvPkDWNJ+iog6HUoyw6uZNvbx6vemjy2BfU9ZoC/f8aFfFgd1etsC9Aj6O817dCRvEbmp/6osNNKcEKNA++gEMlZ67t3FcJD+DfWmtU/YFUbJZtYdvSeZjDuAMAuyOVPFg==";
    holder.purchaseToken = "eikogmpdfkehlbeicomhcfpj.AO-J1OzwXvGP78z9-qTNIrTKo1biVXj4k8WlDmCGsjl85FwWjlBP69BXbvi0ym0kT7QpLGj0hlj98cQbejNQ7eoIsnhLeKp7qweNpI4IoC9cT7v_muLKjzopjLrsdZh3qR9vMrpndv6qjOn1XMQQfDc1PWptp_qXvw";
    holder.purchaseData = "{\"orderId\":\"GPA.3390-8101-5431-26648\",\"packageName\":\"cn.cybemex.werewolf\",\"productId\":\"cn.cybemex.werewolf.180diamonds\",\"purchaseTime\":1537254935593,\"purchaseState\":0,\"purchaseToken\":\"eikogmpdfkehlbeicomhcfpj.AO-J1OzwXvGP78z9-qTNIrTKo1biVXj4k8WlDmCGsjl85FwWjlBP69BXbvi0ym0kT7QpLGj0hlj98cQbejNQ7eoIsnhLeKp7qweNpI4IoC9cT7v_muLKjzopjLrsdZh3qR9vMrpndv6qjOn1XMQQfDc1PWptp_qXvw\"}', signature='aCqd5xNjx+gTib256ihiZm9vIizs2Wz6Iaz0TDfQkiJewkr4FASXtrBRuIXfZTsvBzUqtIAbjcjyqmnoi2CpqyoR62+K5S/FKIsmEJrSHxVgbLp0xQeIBORgdZsHIbsiUactFB7wRsTdgOLWlIPCQZn/Kq9nFcEj7d7ohITaiMQ5/R/1+YD5OWvQyp4iT8ygS9FbggpHYb/5a5g/R6CeKvPkDWNJ+iog6HUoyw6uZNvbx6vemjy2BfU9ZoC/f8aFfFgd1etsC9Aj6O817dCRvEbmp/6osNNKcEKNA++gEMlZ67t3FcJD+DfWmtU/YFUbJZtYdvSeZjDuAMAuyOVPFg==";
    holder.purchaseTime = 1537254935593L;
    holder.productType = "inapp";
    holder.productId = "cn.cybemex.werewolf.180diamonds";
    holder.packageName = "cn.cybemex.werewolf";
    UserPayOrderEntity entity = new UserPayOrderEntity();
    entity.setUserId(holder.userId);
    entity.setOrderState(-1);
    entity.setProductId(holder.productId);
    entity.setPackageName(holder.packageName);
    entity.setOrderId(holder.orderId);
    entity.setPurchaseTime(holder.purchaseTime);
    entity.setPurchaseToken(holder.purchaseToken);
    entity.setPurchaseData(holder.purchaseData);
    entity.setSignature(holder.signature);
    entity.setOtherData1("0");
    entity.setOtherData2(holder.userToken);
    mDaoV2Helper.insertData(entity);
  }

  //---------------------

  @Override
  public void onPayManagerDialogCancel() {
    // Cancelling ends the cycle without uploading anything, through handleDialogCancel on
    // mSafeHandler.
    mSafeHandler.postSafely(() -> handleDialogCancel());
  }

  @Override
  public void onPayManagerDialogConfirm(@NotNull final List<?> checkResult) {
    // The dialog was built in handleCheckFinish with mCheckResult, a list of PayOrderHolder.
    // reportOrders then starts run, which uploads mCheckResult.
    reportOrders((List<PayOrderHolder>) checkResult);
  }

  @Override
  public void onSetupFinished() {
    PLog.logInfo(TAG, "onSetupFinished: ");
  }

  @Override
  public void onSetupError(int error) {
    // Without a billing connection the Google stage is skipped and only stored orders are checked.
    LogStringUtils.logConcatInt(error, "onSetupError: ", TAG);
    startDatabaseCheck();
  }

  @Override
  public void onPurchasesUpdated(List<Purchase> purchases) {
  }

  @Override
  public void onConsumeSuccess(String purchaseToken) {
    CommonHelper.logInfoConcatenated("onConsumeSuccess: ", purchaseToken, TAG);
  }

  @Override
  public void onConsumeError(int error) {
    LogStringUtils.logConcatInt(error, "onConsumeError: ", TAG);
  }


  @Override
  public void onPurchasesUpdatedError(int error) {
    PLog.logInfo(TAG, "onPurchasesUpdatedError: ");
  }

  @Override
  public void onPurchaseFlowError(int error) {
    PLog.logInfo(TAG, "onPurchaseFlowError: ");
  }

  @Override
  public void onPurchasesQueryError(int error) {
    PLog.logInfo(TAG, "onPurchasesQueryError: ");
    // As with a setup error, the check continues with stored orders only.
    startDatabaseCheck();
  }

  @Override
  public void onPurchasesQuery(final List<Purchase> purchases) {
    PLog.logInfo(TAG, "onPurchasesQuery: " + purchases);
    // Parsing and database lookups move off the callback thread; the worker then chains into the
    // database stage.
    ThreadToolKit.runOnWorker(() -> handlePurchasesQuery(purchases));
  }

  private void startDatabaseCheck() {
    mSafeHandler.postSafely(() -> handleDatabaseCheckStart());
  }

  private void checkFinish() {
    mSafeHandler.postSafely(() -> handleCheckFinish());
  }

  private boolean hasOrder(String orderId) {
    // Linear scan of mCheckResult by orderId. TextUtils.equals treats two nulls as equal.
    for (PayOrderHolder holder : mCheckResult) {
      if (TextUtils.equals(holder.orderId, orderId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * One candidate order, filled either from a billing Purchase or from a stored
   * UserPayOrderEntity. from records which source it came from, and that decides whether a
   * successful upload is followed by BalanceUpdateTask or PayOrderTask.
   */
  public static class PayOrderHolder {

    //数据来源 -> 谷歌，数据库
    public static final String google = "google";
    public static final String database = "database";

    public String orderId;
    public String packageName;
    public String productId;
    public long purchaseTime;
    public String purchaseToken;
    public String purchaseData;
    public String signature;
    public String userId;
    public String userToken;
    /**
     * Defaults to google; handleDatabaseCheck overwrites it for stored orders.
     */
    public String from = google;
    public String productType;

    @Override
    public String toString() {
      return "PayOrderHolder{" +
          "userId='" + userId + '\'' +
          ", userToken='" + userToken + '\'' +
          ", productType='" + productType + '\'' +
          ", orderId='" + orderId + '\'' +
          ", packageName='" + packageName + '\'' +
          ", productId='" + productId + '\'' +
          ", purchaseTime=" + purchaseTime +
          ", purchaseToken='" + purchaseToken + '\'' +
          ", purchaseData='" + purchaseData + '\'' +
          ", signature='" + signature + '\'' +
          '}';
    }
  }

  /**
   * Ends the gather stage. With results, a background check uploads at once, while a foreground
   * one first shows the dialog, replacing any dialog still open. With no results the cycle ends,
   * and the toast appears only when the config asked for feedback.
   */
  public void handleCheckFinish() {
    PLog.logInfo(TAG, "all check finish");
    if (!ToolKit.isCollectionEmpty(mCheckResult)) {
      if (isBackGround()) {
        reportOrders(mCheckResult);
      } else {
        if (mPayManagerDialog != null && mPayManagerDialog.isShowing()) {
          mPayManagerDialog.dismiss();
        }
        mPayManagerDialog = new GooglePayManagerDialog(mActivity, mCheckResult, this);
        mPayManagerDialog.show();
      }
    } else {
      finishBlocking();
      if (this.curCheckConfig != null) {
        if (curCheckConfig.isForReact()) {
          ToastToolKit.showRes(R.string.string_google_pay_manager_no_error);
        }
      }
    }
  }

  /**
   * Dropping the dialog reference lets the next check create a fresh one.
   */
  public void handleDialogCancel() {
    mPayManagerDialog = null;
    finishBlocking();
  }

  /**
   * For each purchase, parses the original JSON, skips it if unparseable or from another package,
   * copies its fields into a holder, then looks up the local table by order id. Example: a
   * purchase whose stored row belongs to user B while user A is checking is dropped, while one
   * with no stored row is claimed for user A.
   */
  private void handlePurchasesQuery(List<Purchase> purchases) {
    if (!ToolKit.isCollectionEmpty(purchases)) {
      for (Purchase purchase : purchases) {
        String currentPackageName = mActivity.getPackageName();
        JSONObject jsonObject;
        try {
          jsonObject = new JSONObject(purchase.getOriginalJson());
        } catch (JSONException e) {
          // A purchase whose JSON cannot be parsed is skipped without logging.
          continue;
        }
        String packageName = jsonObject.optString("packageName");
        String purchaseData = purchase.getOriginalJson();
        //需要判断是否是同一个packageName
        if (!TextUtils.equals(currentPackageName, packageName)) {
          continue;
        }
        PayOrderHolder holder = new PayOrderHolder();
        //拿出数据即可
        holder.orderId = purchase.getOrderId();
        holder.packageName = jsonObject.optString("packageName");
        try {
          JSONObject json = new JSONObject(purchaseData);
          holder.productId = json.optString("productId");
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Every holder is labelled inapp, whatever the purchase.
        holder.productType = "inapp";
        holder.purchaseData = purchaseData;
        // optLong yields 0 when purchaseTime is missing, which sorts that order last.
        holder.purchaseTime = jsonObject.optLong("purchaseTime");
        holder.purchaseToken = purchase.getPurchaseToken();
        holder.signature = purchase.getSignature();
        holder.from = PayOrderHolder.google;
        if (mDaoV2Helper == null) {
          mDaoV2Helper = MainApplication.instance.getUserPayOrderHelper();
        }
        //TODO这个人不同就不需要付款了
        UserPayOrderEntity entity = mDaoV2Helper.getUserPayOrderByOrderId(holder.orderId);
        // A stored row for a different user excludes the purchase; no row at all means it is
        // attributed to the user being checked.
        if (entity != null) {
          if (TextUtils.equals(curCheckingUserId, entity.getUserId())) {
            holder.userId = curCheckingUserId;
            holder.userToken = curCheckingUserToken;
            mCheckResult.add(holder);
          }
        } else {
          holder.userId = curCheckingUserId;
          holder.userToken = curCheckingUserToken;
          mCheckResult.add(holder);
        }
      }
    }
    PLog.logInfo(TAG, "inapps check finish");
    startDatabaseCheck();
  }

  /**
   * Adds stored orders that belong to the current user, were not already found in the Google
   * stage, and whose state is not -2. It then sorts everything newest first and hands off to
   * handleCheckFinish through checkFinish.
   */
  public void handleDatabaseCheck() {
    PLog.logInfo(TAG, "start database Check");
    if (mDaoV2Helper == null) {
      mDaoV2Helper = MainApplication.instance.getUserPayOrderHelper();
    }
    List<UserPayOrderEntity> entities = mDaoV2Helper.getAllUserOrderEntity();
    if (!ToolKit.isCollectionEmpty(entities)) {
      for (UserPayOrderEntity entity : entities) {
        // hasOrder keeps an order found both on Google and in the table from being listed twice.
        // The Google copy is the one kept, because it was added first.
        if (!hasOrder(entity.getOrderId()) &&
            TextUtils.equals(entity.getUserId(), curCheckingUserId) &&
            entity.getOrderState() != -2) {
          PayOrderHolder holder = new PayOrderHolder();
          holder.orderId = entity.getOrderId();
          holder.from = PayOrderHolder.database;
          //拿出数据即可
          holder.packageName = entity.getPackageName();
          holder.productId = entity.getProductId();
          holder.productType = "inapp";
          holder.purchaseData = entity.getPurchaseData();
          holder.purchaseTime = entity.getPurchaseTime();
          holder.purchaseToken = entity.getPurchaseToken();
          holder.signature = entity.getSignature();
          holder.userId = curCheckingUserId;
          holder.userToken = curCheckingUserToken;
          mCheckResult.add(holder);
        }
      }
    }
    PLog.logInfo(TAG, "finish database Check");
    //time
    Collections.sort(mCheckResult, GooglePayManager::compareByPurchaseTime);
    checkFinish();
  }

  /**
   * The loading dialog appears first, then run executes on a worker.
   */
  public void handleReportLoading() {
    showLoading();
    ThreadToolKit.runOnWorker(this);
  }

  /**
   * Runs through mSafeHandler; the table read itself then happens on a worker.
   */
  public void handleDatabaseCheckStart() {
    curCheckingType = DATADASE_CHECK;
    ThreadToolKit.runOnWorker(() -> handleDatabaseCheck());
  }

  /**
   * Posted 800 ms after run ends. It dismisses the dialog before finishWork decides between a
   * retry and finishing.
   */
  public void handleReportFinish() {
    PLog.logInfo(TAG, "end report");
    dismissLoading();
    finishWork();
  }

  private static void handleShowError() {
  }

  /**
   * Formats the value with two decimals and a percent sign, e.g. 33.3333 becomes "33.33%".
   * Background checks never update the text.
   */
  public void handleLoadingProgress(float progress) {
    if (!isBackGround()) {
      if (mLoading != null) {
        mLoading.updateText(MessageUtils.getString(R.string.string_google_pay_manager_dealing, String.format("%.2f", (progress)).concat("%")));
      }
    }
  }

  /**
   * Posts handleReportLoading; the upload loop in run works on mCheckResult.
   */
  private void reportOrders(List<PayOrderHolder> checkResult) {
    mSafeHandler.postSafely(() -> handleReportLoading());
  }

  /**
   * In the foreground, any failed upload restarts the whole check with the same user and config.
   * updateChecking(false) must come first, or startCheck would refuse. Background runs end
   * whatever the error count.
   */
  private void finishWork() {
    if (isBackGround()) {
      finishBlocking();
    } else {
      if (errorCount > 0) {
        updateChecking(false);
        startCheck(curCheckingUserId, curCheckingUserToken, curCheckConfig);
      } else {
        finishBlocking();
        ToastToolKit.showRes(R.string.string_google_pay_manager_deal_finish);
      }
    }
  }

  /**
   * Clears isBlocking before notifying, so the observer may start a new check right away.
   */
  private void finishBlocking() {
    updateChecking(false);
    if (this.mCheckingObserver != null) {
      mCheckingObserver.onCheckingFinished();
    }
  }


  private void showError(String res) {
    mSafeHandler.postSafely(() -> handleShowError());
  }


  /**
   * A missing config counts as background, so no dialogs, toasts or progress text appear.
   */
  private boolean isBackGround() {
    if (this.curCheckConfig == null) {
      return true;
    } else {
     return curCheckConfig.isBackGround();
    }
  }

  /**
   * The dialog is created once and reused; its first creation queues a 0% text.
   */
  private void showLoading() {
    if (!isBackGround()) {
      if (mLoading == null) {
        mLoading = new EnterLoadingDialog(mActivity);
        updateLoadingProgress(0.0f);
      }
      if (mLoading != null) {
        if (!mLoading.isShowing()) {
          mLoading.show();
        }
      }
    }
  }

  /**
   * Progress is reset to 0 only when a dialog that is showing is actually dismissed.
   */
  private void dismissLoading() {
    if (!isBackGround()) {
      if (mLoading != null) {
        if (mLoading.isShowing()) {
          mLoading.dismiss();
          updateLoadingProgress(0.0f);
        }
      }
    }
  }

  //按购买时间倒序排列
  public static int compareByPurchaseTime(PayOrderHolder one, PayOrderHolder another) {
    // The arguments are swapped to sort newest first. Times 100 and 200 give Long.compare(200,
    // 100) = 1, which places the 100 order after the 200 one.
    return Long.compare(another.purchaseTime, one.purchaseTime);
  }

  /**
   * startCheck replaces it with a new list. The worker stages fill it, and run iterates it.
   */
  private List<PayOrderHolder> mCheckResult = new ArrayList<>();

  /**
   * run holds this monitor for its whole loop, and pauseReport waits on it. wait releases the
   * monitor, which lets resumeReport acquire it and notify.
   */
  private Object pauseLock = new Object();

  /**
   * process and delta track upload progress in percent; delta is the share of a single order.
   */
  private float process = 0.0f;
  private float delta = 0.0f;

  /**
   * Blocks the current thread until resumeReport notifies; an interrupt just ends the wait.
   * Re-entering the monitor works from run's thread, which already holds it.
   */
  private void pauseReport() {
    synchronized (pauseLock) {
      try {
        pauseLock.wait();
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * notify wakes a single waiting thread; the only wait in this class is the one in pauseReport.
   */
  private void resumeReport() {
    synchronized (pauseLock) {
      pauseLock.notify();
    }
  }

  /**
   * A consume that Google refused is only logged; the order stays stored.
   */
  void onConsumeFailed() {
    PLog.logInfo(TAG, "consume failed");
  }

  /**
   * These static accessors expose private fields and methods to other classes in this package.
   */
  static UserPayOrderDaoV2Helper getDaoV2Helper(GooglePayManager manager) {
    return manager.mDaoV2Helper;
  }

  static void setDaoV2Helper(GooglePayManager manager, UserPayOrderDaoV2Helper helper) {
    manager.mDaoV2Helper = helper;
  }

  static BillingManager getBillingManager(GooglePayManager manager) {
    return manager.mBillingManager;
  }

  static float getProcess(GooglePayManager manager) {
    return manager.process;
  }

  static void setProcess(GooglePayManager manager, float process) {
    manager.process = process;
  }

  static float getDelta(GooglePayManager manager) {
    return manager.delta;
  }

  /**
   * Goes through updateLoadingProgress, so the text change is posted rather than applied on the
   * caller's thread.
   */
  static void runUpdateLoadingProgress(GooglePayManager manager, float progress) {
    manager.updateLoadingProgress(progress);
  }

  /**
   * Lets code outside the class release a report loop paused in pauseReport.
   */
  static void runResumeReport(GooglePayManager manager) {
    manager.resumeReport();
  }

  private CheckConfig curCheckConfig;

  private String curCheckingType = "";
  private String curCheckingUserId = "";
  private String curCheckingUserToken = "";

  /**
   * Does nothing unless called on the main thread, with a non-null config, and with no check in
   * progress. Otherwise it resets the per-check state and queues a billing query that runs once
   * the client is connected; the result arrives in onPurchasesQuery or onPurchasesQueryError.
   */
  public void startCheck(String userId, String userToken, CheckConfig config) {
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      PLog.logWarning(TAG, "not in ui so,return");
      return;
    } else {
      if (config != null) {
        if (!isChecking()) { // 可以进行检测
          updateChecking(true);
          this.curCheckConfig = config;
          if (curCheckConfig.isForReact()) {
            ToastToolKit.showRes(R.string.string_google_pay_manager_start_checking);
          }
          errorCount = 0;
          curCheckingType = "inapp";
          curCheckingUserId = userId;
          curCheckingUserToken = userToken;
          // A new list rather than a clear, so a list still held elsewhere, such as by an earlier
          // dialog, is left unchanged.
          mCheckResult = new ArrayList<>();
          mBillingManager.runWhenConnected(new BillingQueryTask(mBillingManager, 0));
        }
      }
    }
  }

  @Override
  public void run() {
    synchronized (pauseLock) {
      PLog.logInfo(TAG, "start report");
      Iterator<PayOrderHolder> mIterator = mCheckResult.iterator();
      float orderCount = mCheckResult.size();
      delta = 100.0f / orderCount;
      process = 0.0f;
      while (mIterator.hasNext()) {
        final PayOrderHolder holder = mIterator.next();
        PLog.logInfo(TAG, "begin report order " + holder.orderId);
        try {
          JSONObject object = new JSONObject();
          try {
            object.put("signature", holder.signature);
            object.put("data", holder.purchaseData);
            object.put("report", true);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
          builder.isGet = false;
          builder.token = holder.userToken;
          // Each order goes out as a POST with its signature and raw purchase JSON, authenticated
          // by the holder's own user token.
          builder.path = "/pay/googlePay";
          builder.body = object;
          builder.callback = new RequestTaskCallBack() {

            @Override
            public void onSuccess(String body) {
              try {
                PurchaseResult result = GsonParser.getGson().fromJson(body, PurchaseResult.class);
                // Only the first item of the reply is checked. An empty list, or an op_result
                // other than 2000, counts as a failure.
                if (result.purchase.size() == 0) {
                  ReportRobot.robot.report("SERVER_RETURN_DATA_ERROR_SIZE_0");
                  PLog.logInfo(TAG, "onSuccess, but SERVER_RETURN_DATA_ERROR_SIZE_0");
                  reportFailed();
                  return;
                }
                PurchaseResult.PurchaseResultItem ite = result.purchase.get(0);
                PLog.logInfo(TAG, "onSuccess, code is: " + ite.getOp_result());
                if (ite.getOp_result() != 2000) {
                  reportFailed();
                  return;
                }
                // PayOrderTask with 0 runs through Utils.runSafely before the success is reported;
                // reportSucceeded then posts a second follow-up task.
                Utils.runSafely(new PayOrderTask(GooglePayManager.this, holder, 0));
                ReportRobot.robot.report("GOOGLE_PAY_SERVER_SUCCESS");
                reportSucceeded();
              } catch (JsonSyntaxException js) {
                PLog.logInfo(TAG,"error:"+js);
                js.printStackTrace();
                reportFailed();
                return;
              }
            }

            @Override
            public void onError(Exception error) {
              PLog.logInfo(TAG, "onError, error : " + error);
              reportFailed();
            }

            @Override
            public void onFailed(int statusCode, String statusMsg) {
              PLog.logInfo(TAG, "onFailed, code is: " + statusCode + ", msg is: " + statusMsg);
              reportFailed();
            }

            // Only logs and increments errorCount; the loop moves on to the next order.
            private void reportFailed() {
              if (TextUtils.equals(holder.from, PayOrderHolder.database)) {
                LogStringUtils.appendAndLog(new StringBuilder("report order from database failed "), holder.orderId, TAG);
              } else {
                LogStringUtils.appendAndLog(new StringBuilder("report order from google failed "), holder.orderId, TAG);
              }
              errorCount++;
            }


            // Posts the follow-up task for the order's source (BalanceUpdateTask for stored
            // orders, PayOrderTask with 1 for Google ones), then blocks in pauseReport. The next
            // order is therefore not sent until resumeReport is called.
            private void reportSucceeded() {
              if (TextUtils.equals(holder.from, PayOrderHolder.database)) {
                LogStringUtils.appendAndLog(new StringBuilder("report order from database to server success "), holder.orderId, TAG);
                mSafeHandler.postSafely(new BalanceUpdateTask(GooglePayManager.this));
                pauseReport();
              } else {
                LogStringUtils.appendAndLog(new StringBuilder("report order from google to server success "), holder.orderId, TAG);
                mSafeHandler.postSafely(new PayOrderTask(GooglePayManager.this, holder, 1));
                pauseReport();
              }
            }
          };
          builder.build().runNow();
        } catch (Exception e) {
          e.printStackTrace();
        }
        PLog.logInfo(TAG, "end report order " + holder.orderId);
      }
      mSafeHandler.postDelaySafely(() -> handleReportFinish(), 800);
    }
  }

  private void updateChecking(boolean isBlocking) {
    this.isBlocking = isBlocking;
  }

  private void updateLoadingProgress(float progress) {
    mSafeHandler.postSafely(() -> handleLoadingProgress(progress));
  }

  /**
   * The defaults are background with no feedback, so a default config shows no dialog, progress or
   * toasts.
   */
  public static class CheckConfig {

    private boolean isForReact = false;
    private boolean isBackGround = true;

    public boolean isForReact() {
      return isForReact;
    }

    public void setForReact(boolean forReact) {
      isForReact = forReact;
    }

    public void setBackGround(boolean backGround) {
      isBackGround = backGround;
    }

    public boolean isBackGround() {
      return isBackGround;
    }
  }

  /**
   * finishBlocking calls this when a cycle ends, whether or not any orders were found or uploaded.
   */
  public interface CheckingObserver {

    void onCheckingFinished();
  }

}
