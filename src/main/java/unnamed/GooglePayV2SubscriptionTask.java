/*
 * Finishes a successful subscription report in two hops. A type 0 task does no work itself but
 * posts a fresh type 1 task, with the same helper and order, onto the helper's handler. The type 1
 * task removes the stored order, reports the event and tells the helper's listener of success.
 * Each step reads the helper's fields when it runs, not when the task is built.
 */
package unnamed;

import com.garteria.PLog;

import cybemex.project.common.db.UserPayOrderDaoV2Helper;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.pay.PayHelperListener;
import cybemex.project.common.pay.google.v2.GooglePayV2SubscriptionsHelper;
import cybemex.project.common.reporter.ApplicationReporter;

public final class GooglePayV2SubscriptionTask implements Runnable {
    // 0 re-posts this task onto the helper's handler, otherwise finishes the report
    public final int type;
    public final GooglePayV2SubscriptionsHelper helper;
    public final UserPayOrderEntity entity;

    public GooglePayV2SubscriptionTask(GooglePayV2SubscriptionsHelper helper, UserPayOrderEntity entity, int type) {
        this.type = type;
        this.helper = helper;
        this.entity = entity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    GooglePayV2SubscriptionsHelper helper = this.helper;
                    // The type 1 task is posted rather than run inline, so the cleanup runs only
                    // when the handler gets to it, not inside this call.
                    helper.handler.postSafely(new GooglePayV2SubscriptionTask(helper, this.entity, 1));
                    return;
                }
            default:
                {
                    GooglePayV2SubscriptionsHelper helper = this.helper;
                    UserPayOrderDaoV2Helper orderDaoHelper = helper.orderDao;
                    // With no order DAO the stored order is left in place, but the report and the
                    // success callback still run.
                    if (orderDaoHelper != null) {
                        UserPayOrderEntity entity = this.entity;
                        orderDaoHelper.deleteData(entity.getUserId(), entity.getOrderId());
                        PLog.i("GooglePayV2SubsHelper", "sub report success delete order");
                    }
                    ApplicationReporter.report("fs7mnf");
                    PayHelperListener listener = helper.listener;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return;
                }
        }
    }
}
