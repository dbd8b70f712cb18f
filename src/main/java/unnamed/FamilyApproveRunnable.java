/*
 * Applies the outcome of a family approval request to the list presenter once the request
 * finishes. When the captured exception is null, the model is stamped with the current user's name
 * and a new status, the list is refreshed, and the presenter's pending counter drops by one.
 * Action 0 also posts an ApproveEvent on the default EventBus. A non-null exception makes either
 * action do nothing.
 */
package unnamed;

import com.nornedex.GlobalUserState;
import com.cybemex.family.event.FamilyEvent;
import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.cybemex.family.render.FamilyApproveListViewRenderData;

import cybemex.project.common.family.model.FamilyApproveModel;

import org.greenrobot.eventbus.EventBus;

public final class FamilyApproveRunnable implements Runnable {
    public final Exception e;
    public final FamilyApproveModel model;
    public final FamilyApproveListPresenter presenter;
    public final int action;

    public FamilyApproveRunnable(FamilyApproveListPresenter familyApproveListPresenter, Exception exc, FamilyApproveModel familyApproveModel, int i) {
        this.action = i;
        this.presenter = familyApproveListPresenter;
        this.e = exc;
        this.model = familyApproveModel;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                {
                    FamilyApproveListPresenter presenter = this.presenter;
                    if (this.e == null) {
                        String userName = GlobalUserState.getGlobalState().getUserName();
                        FamilyApproveModel model = this.model;
                        model.groupName = userName;
                        // Action 0 stores status "3", and only this branch announces the change
                        // through the event bus.
                        model.updateStatus("3");
                        presenter.render(new FamilyApproveListViewRenderData.NotifyRefreshDataRenderData());
                        // The pre-decrement writes back to presenter.pendingCount before
                        // rendering, so the bottom button shows the reduced count. For example, 5
                        // pending becomes 4.
                        int count = --presenter.pendingCount;
                        presenter.render(new FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(count));
                        EventBus.getDefault().post(new FamilyEvent.ApproveEvent());
                    }
                    return;
                }
            default:
                {
                    FamilyApproveListPresenter presenter = this.presenter;
                    if (this.e == null) {
                        String userName = GlobalUserState.getGlobalState().getUserName();
                        FamilyApproveModel model = this.model;
                        model.groupName = userName;
                        // Any non-zero action stores status "-6" and skips the event post.
                        // Otherwise it runs the same refresh and counter steps.
                        model.updateStatus("-6");
                        presenter.render(new FamilyApproveListViewRenderData.NotifyRefreshDataRenderData());
                        int count = --presenter.pendingCount;
                        presenter.render(new FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(count));
                    }
                    return;
                }
        }
    }
}
