/*
 * Runs one of two order steps for a GooglePayManager, chosen by action. Action 0 deletes the
 * stored order row for the order's user id and order id. When the manager has no DAO helper yet,
 * it first fetches one from the application and caches it on the manager. Any other action asks
 * the manager's BillingManager to consume the order's purchase token, with a ConsumeResultListener
 * to carry the flow on.
 */
package cybemex.project.common.pay.google;

import cybemex.project.MainApplication;
import cybemex.project.common.db.UserPayOrderDaoV2Helper;

import unnamed.LogStringUtils;

public final class PayOrderTask implements Runnable {
    public final int action;
    public final GooglePayManager owner;
    public final GooglePayManager.PayOrderHolder order;

    public PayOrderTask(GooglePayManager owner, GooglePayManager.PayOrderHolder order, int action) {
        this.action = action;
        this.owner = owner;
        this.order = order;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                GooglePayManager owner = this.owner;
                if (GooglePayManager.getDaoV2Helper(owner) == null) {
                    GooglePayManager.setDaoV2Helper(owner, MainApplication.instance.getUserPayOrderHelper());
                }
                // Checked again after the lookup; if the helper is still null, the delete is
                // skipped.
                if (GooglePayManager.getDaoV2Helper(owner) != null) {
                    UserPayOrderDaoV2Helper helper = GooglePayManager.getDaoV2Helper(owner);
                    GooglePayManager.PayOrderHolder order = this.order;
                    helper.deleteData(order.userId, order.orderId);
                }
                break;
            }
            default: {
                StringBuilder sb = new StringBuilder("report order from google to consume ");
                GooglePayManager.PayOrderHolder order = this.order;
                LogStringUtils.appendAndLog(sb, order.orderId, "GooglePayManager");
                GooglePayManager owner = this.owner;
                GooglePayManager.getBillingManager(owner).consume(order.purchaseToken, new ConsumeResultListener(owner, order));
                break;
            }
        }
    }
}
