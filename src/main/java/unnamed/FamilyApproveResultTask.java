/*
 * Applies the outcome of a family approval request to a FamilyApproveDetailActivity. When the
 * stored exception is null, it sets the model's groupName to the current global user's name,
 * updates the status, refreshes the views and posts a FamilyApproveChangeEvent. Selector 0 also
 * posts a FamilyEvent.ApproveEvent. A non-null exception leaves the model, the views and the event
 * bus untouched.
 */
package unnamed;

import com.nornedex.GlobalUserState;
import com.cybemex.family.FamilyApproveDetailActivity;
import com.cybemex.family.event.FamilyApproveChangeEvent;
import com.cybemex.family.event.FamilyEvent;

import org.greenrobot.eventbus.EventBus;

public final class FamilyApproveResultTask implements Runnable {
    public final int selector;
    public final FamilyApproveDetailActivity activity;
    public final Exception error;

    public FamilyApproveResultTask(FamilyApproveDetailActivity familyApproveDetailActivity, Exception exc, int i) {
        this.selector = i;
        this.activity = familyApproveDetailActivity;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                FamilyApproveDetailActivity familyApproveDetailActivity = this.activity;
                Exception exc = this.error;
                if (exc == null) {
                    familyApproveDetailActivity.model.groupName = GlobalUserState.getGlobalState().getUserName();
                    // Selector 0 stores status "3" and any other selector stores "-6". The strings
                    // go to updateStatus as given.
                    familyApproveDetailActivity.model.updateStatus("3");
                    familyApproveDetailActivity.refreshViews();
                    // The activity's own views are refreshed before the change is broadcast to
                    // EventBus subscribers.
                    EventBus.getDefault().post(new FamilyApproveChangeEvent());
                    EventBus.getDefault().post(new FamilyEvent.ApproveEvent());
                    return;
                }
                return;
            default:
                FamilyApproveDetailActivity familyApproveDetailActivity2 = this.activity;
                Exception exc2 = this.error;
                if (exc2 == null) {
                    familyApproveDetailActivity2.model.groupName = GlobalUserState.getGlobalState().getUserName();
                    familyApproveDetailActivity2.model.updateStatus("-6");
                    familyApproveDetailActivity2.refreshViews();
                    EventBus.getDefault().post(new FamilyApproveChangeEvent());
                    return;
                }
                return;
        }
    }
}
