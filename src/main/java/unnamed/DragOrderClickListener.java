/*
 * Click handler for the drag-to-reorder screen. Mode 0 closes the activity, and any other mode
 * sends the activity's intimacies list and isSpecial flag to the sort-reset API.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.manager.ApiManager;
import cybemex.relationship.DragChangeOrderActivity;

public final class DragOrderClickListener implements View.OnClickListener {
	public final int mode;
	public final DragChangeOrderActivity activity;

	public DragOrderClickListener(DragChangeOrderActivity dragChangeOrderActivity, int i) {
		this.mode = i;
		this.activity = dragChangeOrderActivity;
	}

	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				activity.finish();
				return;
			default:
				// The reply comes back through a DispatchingListener bound to the same activity
				// with mode 13.
				ApiManager.resetNexusSortValue(activity.intimacies, activity.isSpecial, new DispatchingListener(activity, 13));
				return;
		}
	}
}
