package cybemex.project.common.pay.google.v2;

import com.android.billingclient.api.Purchase;
import com.garteria.PLog;

import unnamed.MultiPurposeCallback;

/**
 * Purchase step dispatcher. Actions 0, 1 and 2 re-post themselves through the task's SafeHandler
 * as 3, 5 and 4. Actions 3, 4 and 5 consume the purchase token with a MultiPurposeCallback mode of
 * 2, 4 and 3. target is the GooglePayInAppV2Task; for actions 0–5 key is the order id and payload
 * a Purchase.
 */
public final class PurchaseStepRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final String key;
    public final Object payload;

    public PurchaseStepRunnable(Object target, String key, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.key = key;
        this.payload = payload;
    }

    public final void run() {
        switch(this.action) {
            case 0:
                // Only the action changes on the hop, so the consume call runs from the handler
                // and not from the caller.
                GooglePayInAppV2Task.getSafeHandler((GooglePayInAppV2Task) this.target).postSafely(new PurchaseStepRunnable(this.target, this.key, this.payload, 3));
                break;
            case 1:
                GooglePayInAppV2Task.getSafeHandler((GooglePayInAppV2Task) this.target).postSafely(new PurchaseStepRunnable(this.target, this.key, this.payload, 5));
                break;
            case 2:
                GooglePayInAppV2Task.getSafeHandler((GooglePayInAppV2Task) this.target).postSafely(new PurchaseStepRunnable(this.target, this.key, this.payload, 4));
                break;
            case 3:
                String orderId = this.key;
                PLog.logInfo("GooglePayV2InAppTask", "onNext: begin consume[" + orderId + "]");
                GooglePayInAppV2Task.getBillingManager((GooglePayInAppV2Task) this.target).consume(((Purchase) this.payload).getPurchaseToken(), new MultiPurposeCallback(orderId, 2));
                break;
            case 4:
                String orderId2 = this.key;
                PLog.logInfo("GooglePayV2InAppTask", "onNext: begin consume[" + orderId2 + "]");
                GooglePayInAppV2Task.getBillingManager((GooglePayInAppV2Task) this.target).consume(((Purchase) this.payload).getPurchaseToken(), new MultiPurposeCallback(orderId2, 3));
                break;
            case 5:
                String orderId3 = this.key;
                PLog.logInfo("GooglePayV2InAppTask", "onNext: begin consume[" + orderId3 + "]");
                GooglePayInAppV2Task.getBillingManager((GooglePayInAppV2Task) this.target).consume(((Purchase) this.payload).getPurchaseToken(), new MultiPurposeCallback(orderId3, 4));
                break;
            default:
                // In the default action payload is a String that goes after key in deleteData.
                // Nothing is deleted when the DAO is null.
                String orderId4 = (String) this.payload;
                if (GooglePayInAppV2Task.getDaoV2Helper((GooglePayInAppV2Task) this.target) != null) {
                    GooglePayInAppV2Task.getDaoV2Helper((GooglePayInAppV2Task) this.target).deleteData(this.key, orderId4);
                    break;
                }
        }
    }
}
