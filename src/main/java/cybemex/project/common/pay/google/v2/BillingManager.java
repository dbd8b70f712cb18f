/*
 * Wraps a Google Play BillingClient for one activity and reports results to a
 * BillingManagerObserver. Every billing action goes through runWhenConnected: consume, the
 * purchase flow, product detail queries and the query retried on code 12. That method runs the
 * action at once when connected, or starts a connection and runs it after a successful setup. The
 * instance is also the client's purchases-updated listener, turning response codes into observer
 * calls. The connected flag, the consuming-token set and the client are shared across these paths.
 * destroy ends the connection and nulls the client, so later actions do nothing.
 */
package cybemex.project.common.pay.google.v2;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.garteria.PLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cybemex.project.common.utils.SafeHandler;

import unnamed.ActionCallbackHub;
import unnamed.BillingQueryTask;
import unnamed.DispatchTask;
import unnamed.LogStringUtils;
import unnamed.BirthdayMsgTask;

public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePay BillingManager";

    /**
     * Nulled by destroy; after that, runWhenConnected returns without running anything.
     */
    public BillingClient client;
    public final Activity activity;
    public final BillingManagerObserver observer;
    /**
     * Tokens already handed to consume. The set is created on first use and cleared only when
     * setup fails, so a token is not scheduled twice while its consume can still run.
     */
    public HashSet consumingTokens;
    /**
     * Set only by the setup and disconnect callbacks. It starts false, so the first action starts
     * a connection.
     */
    public boolean connected;
    public final SafeHandler handler;
    /**
     * Cleared on each successful purchase query, before the observer is told.
     */
    public final ArrayList<Purchase> purchaseList = new ArrayList<>();

    public BillingManager(Activity activity, BillingManagerObserver managerObserver) {
        PLog.e(TAG, "Creating Billing client.");
        this.activity = activity;
        this.handler = new SafeHandler();
        this.observer = managerObserver;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Registers this instance so that onPurchasesUpdated receives the results of launched
        // purchase flows.
        builder.setListener(this);
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        this.client = builder.build();

    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List list) {
        // Codes 1 (USER_CANCELED), 7 (ITEM_ALREADY_OWNED) and 5 (DEVELOPER_ERROR) pass through as
        // errors. Code 12 (NETWORK_ERROR) instead queues a purchase query through
        // runWhenConnected. Any other non-zero code is passed to the observer as it is.
        int code = result.getResponseCode();
        String debugMessage = result.getDebugMessage();
        LogStringUtils.appendAndLog(new StringBuilder("onPurchasesUpdated: responseCode=").append(code).append(", purchases=").append(list).append(", debugMessage="), debugMessage, "GooglePay BillingManager");

        BillingManagerObserver observer = this.observer;
        if (code == 0) {
            if (observer != null) {
                // Code 0 (OK) forwards the purchase list as it was received.
                observer.onPurchasesUpdated(list);
            }
        } else if (code == 1) {
            if (observer != null) {
                observer.onPurchasesUpdatedError(1);
            }
        } else if (code == 7) {
            if (observer != null) {
                observer.onPurchasesUpdatedError(7);
            }
        } else if (code == 5) {
            if (observer != null) {
                observer.onPurchasesUpdatedError(5);
            }
        } else if (code == 12) {
            BillingQueryTask task = new BillingQueryTask(this, 0);
            runWhenConnected(task);
        } else {
            if (observer != null) {
                observer.onPurchasesUpdatedError(code);
            }
        }
    }


    /**
     * Deduplicates by token. Example: calling consume("t") twice before a failed setup schedules
     * one consume. The failed setup nulls the set, so a third call schedules it again.
     */
    public final void consume(String purchaseToken, ConsumeResponseListener listener) {
        HashSet tokens;

        final BillingManager manager = this;
        tokens = manager.consumingTokens;

        if (tokens == null) {
            HashSet hashSet = new HashSet();
            manager.consumingTokens = hashSet;
        } else {
            if (tokens.contains(purchaseToken)) {
                PLog.e(TAG, "Token was already scheduled to be consumed - skipping...");
                return;
            }
        }

        // The token is recorded before connecting. If setup then fails, the recorded tokens are
        // cleared so later calls with it can retry.
        manager.consumingTokens.add(purchaseToken);
        Runnable run = new BirthdayMsgTask(manager, 9, purchaseToken, listener);
        manager.runWhenConnected(run);
    }

    /**
     * Leaves connected and consumingTokens untouched; only the nulled client stops later work.
     */
    public final void destroy() {
        PLog.e(TAG, "Destroying the manager.");

        // The client is released and nulled whenever it is set, ready or not. The handler is released
        // either way.
        if (this.client != null) {
            this.client.endConnection();
            this.client = null;
        }
        handler.release();
    }

    /**
     * Precondition: the client is not null, otherwise the runnable is dropped. While disconnected,
     * each call starts its own connection attempt. The runnable runs only if setup succeeds and
     * the client is still set; if setup fails, the runnable is dropped and the observer gets the
     * code.
     */
    public final void runWhenConnected(Runnable runnable) {
        if (client == null) {
            return;
        }
        if (connected) {
            runnable.run();
        } else {
            PLog.e(TAG, "billing service is disconnected, so reconnect");
            PLog.e(TAG, "Starting setup.");

            client.startConnection(new BillingClientStateListener() {
                @Override
                public final void onBillingSetupFinished(BillingResult billingResult) {
                    int code = billingResult.getResponseCode();
                    LogStringUtils.logConcatInt(code, "Setup finished. Response code: ", "GooglePay BillingManager");
                    if (code == 0) {
                        connected = true;

                        if (observer != null) {
                            observer.onSetupFinished();
                        }
                        // Guards against destroy having nulled the client while setup was still
                        // pending.
                        if (runnable != null && client != null) {
                            runnable.run();
                        }
                    } else {
                        connected = false;
                        consumingTokens = null;
                        if (observer != null) {
                            observer.onSetupError(code);
                        }
                    }
                }
                @Override
                public final void onBillingServiceDisconnected() {
                    PLog.e(TAG, "onBillingServiceDisconnected: ");
                    // Only clears the flag; the next action reconnects through runWhenConnected.
                    connected = false;
                }
            });
        }
    }

    /**
     * The callback and task are built here, but they run only once runWhenConnected has a
     * connection.
     */
    public final void launchPurchaseFlow(String productId, String type) {
        PLog.e(TAG, "initiatePurchaseFlow, productId: " + productId + ", billingType: " + type);
        ActionCallbackHub callback = new ActionCallbackHub(2, this, productId, type);
        DispatchTask task = new DispatchTask(5, this, productId, type, callback);
        runWhenConnected(task);
    }

    /**
     * Example: on code 0 with a null list, the observer gets an empty list. A non-zero code, or a
     * destroyed client even with code 0, sends the code to onPurchasesQueryError instead.
     */
    public final void handleQueryPurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
        PLog.e(TAG, "onQueryPurchasesFinished, code is " + billingResult.getResponseCode() + "PurchaseList:" + purchasesList);
        BillingClient client = this.client;
        BillingManagerObserver bObserver = this.observer;
        if (client != null && billingResult.getResponseCode() == 0) {
            PLog.e(TAG, "onQueryPurchasesFinished, successful.");
            this.purchaseList.clear();
            if (bObserver != null) {
                List<Purchase> queryPurchasesList = purchasesList;
                if (queryPurchasesList == null) {
                    PLog.e(TAG, "create a new PurchasesList!!!");
                    queryPurchasesList = new ArrayList<>(0);
                    bObserver.onPurchasesQuery(queryPurchasesList);
                } else {
                    PLog.e(TAG, "onPurchasesQuery");
                    bObserver.onPurchasesQuery(queryPurchasesList);
                }
            } else {
                PLog.e(TAG, "mBillingManagerObserver is null");
            }
        } else {
            if (bObserver != null) {
                bObserver.onPurchasesQueryError(billingResult.getResponseCode());
            }
        }
    }

    /**
     * Product detail requests use the same connect-then-run path as purchases.
     */
    public final void queryProductDetails(String productId, List productIdList, ProductDetailsResponseListener responseListener) {
        DispatchTask task = new DispatchTask(4, this, productIdList, productId, responseListener);
        runWhenConnected(task);

    }


    /**
     * Receives setup, purchase-update and purchase-query outcomes as raw response codes or
     * purchase lists.
     */
    public static interface BillingManagerObserver {
        public void onSetupFinished();

        public void onSetupError(int errorCode);

        public void onPurchasesUpdated(List<Purchase> purchases);

        public void onPurchasesUpdatedError(int errorCode);

        public void onPurchaseFlowError(int errorCode);

        public void onPurchasesQuery(List<Purchase> purchases);

        public void onPurchasesQueryError(int errorCode);

        public void onConsumeSuccess(String purchaseToken);

        public void onConsumeError(int errorCode);
    }
}
