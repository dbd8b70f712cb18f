/*
 * Updates one saved order's OtherData1 by replacing it with orderTask.intStringAdd of its current
 * value, then writes it back through the task's DAO helper, keyed by user id and order id. Both
 * branches of the switch do the same work, so any action value gives the same result.
 */
package cybemex.project.common.pay.google.v2;

import cybemex.project.common.db.entity.UserPayOrderEntity;

public final class OrderUpdateRunnable implements Runnable {
    public final int action;
    public final GooglePayV2OrderTask orderTask;
    public final UserPayOrderEntity entity;

    public OrderUpdateRunnable(GooglePayV2OrderTask orderTask, UserPayOrderEntity entity, int action) {
        this.action = action;
        this.orderTask = orderTask;
        this.entity = entity;
    }

    public final void run() {
        switch (this.action) {
            case 0:
                GooglePayV2OrderTask task = this.orderTask;
                UserPayOrderEntity entity = this.entity;
                // The in-memory entity is changed even when the DAO helper is null, so it can
                // differ from the stored row.
                entity.setOtherData1(task.intStringAdd(entity.getOtherData1()));
                if (GooglePayV2OrderTask.getDaoHelper(this.orderTask) != null) {
                    GooglePayV2OrderTask.getDaoHelper(this.orderTask).updateDataOtherData(entity.getUserId(), entity.getOrderId(), entity.getOtherData1());
                    break;
                }
                break;
            default:
                GooglePayV2OrderTask task_two = this.orderTask;
                UserPayOrderEntity entity_two = this.entity;
                entity_two.setOtherData1(task_two.intStringAdd(entity_two.getOtherData1()));
                if (GooglePayV2OrderTask.getDaoHelper(this.orderTask) != null) {
                    GooglePayV2OrderTask.getDaoHelper(this.orderTask).updateDataOtherData(entity_two.getUserId(), entity_two.getOrderId(), entity_two.getOtherData1());
                }
        }
    }
}
