/*
 * Finishes a batch operation on the family approve list. When error is null, each item whose
 * isPassed returns true gets the current user name in groupName and a new status: "3" in mode 0,
 * "-6" in any other mode. The presenter then re-renders the list, sets pendingCount to 0 and
 * renders the bottom buttons with 0. A non-null error leaves the list and counters as they were
 * and shows nothing.
 */
package unnamed;

import com.nornedex.GlobalUserState;
import com.cybemex.family.event.FamilyEvent;
import com.cybemex.family.presenter.FamilyApproveListPresenter;
import com.cybemex.family.render.FamilyApproveListViewRenderData;

import java.util.ArrayList;

import cybemex.project.common.family.model.FamilyApproveModel;

import org.greenrobot.eventbus.EventBus;

public final class FamilyBatchApproveRunnable implements Runnable {
	public final int mode;
	public final FamilyApproveListPresenter presenter;
	public final Exception error;

	public FamilyBatchApproveRunnable(FamilyApproveListPresenter familyApproveListPresenter, Exception exc, int i) {
		this.mode = i;
		this.presenter = familyApproveListPresenter;
		this.error = exc;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				if (this.error == null) {
					ArrayList approveList = this.presenter.approveList;
					int size = approveList.size();
					int i = 0;
					while (i < size) {
						FamilyApproveModel familyApproveModel = (FamilyApproveModel) approveList.get(i);
						i++;
						// Only items still pending (isPassed: status "1") change, each stamped with the current user's name as
						// operator.
						if (familyApproveModel.isPassed()) {
							familyApproveModel.groupName = GlobalUserState.getGlobalState().getUserName();
							familyApproveModel.updateStatus("3");
						}
					}
					// The refresh render comes after the whole walk, so one refresh shows every
					// status change.
					this.presenter.render(new FamilyApproveListViewRenderData.NotifyRefreshDataRenderData());
					// pendingCount is set to 0 before the bottom-button render, which receives the
					// same 0.
					this.presenter.pendingCount = 0;
					this.presenter.render(new FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(0));
					// Only mode 0 posts an ApproveEvent on the default EventBus.
					EventBus.getDefault().post(new FamilyEvent.ApproveEvent());
				}
				return;
			default:
				if (this.error == null) {
					ArrayList approveList2 = this.presenter.approveList;
					int size2 = approveList2.size();
					int i2 = 0;
					while (i2 < size2) {
						FamilyApproveModel familyApproveModel2 = (FamilyApproveModel) approveList2.get(i2);
						i2++;
						if (familyApproveModel2.isPassed()) {
							familyApproveModel2.groupName = GlobalUserState.getGlobalState().getUserName();
							// The walk matches mode 0, but items get status "-6" and no event is
							// posted afterwards.
							familyApproveModel2.updateStatus("-6");
						}
					}
					this.presenter.render(new FamilyApproveListViewRenderData.NotifyRefreshDataRenderData());
					this.presenter.pendingCount = 0;
					this.presenter.render(new FamilyApproveListViewRenderData.BottomOptButtonStatusRenderData(0));
				}
				return;
		}
	}
}
