/*
 * One click listener class serves the buttons of the family approve list view, and the int fixed
 * at construction picks the action. Type 0 closes the hosting activity, type 1 sends an empty
 * render intent on the primary action channel, and any other value sends one on the secondary
 * channel.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.view.FamilyApproveListViewImpl;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;

public final class ApproveListClickListener implements View.OnClickListener {
    public final int type;
    public final FamilyApproveListViewImpl approveListView;

    public ApproveListClickListener(FamilyApproveListViewImpl familyApproveListViewImpl, int i) {
        this.type = i;
        this.approveListView = familyApproveListViewImpl;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SafeActivity safeActivity = this.approveListView.activity;
                // The activity reference may be null, and then a type 0 click does nothing.
                if (safeActivity != null) {
                    safeActivity.finish();
                    break;
                }
                break;
            case 1:
                this.approveListView.primaryActionIntent.send(EmptyRenderIntent.EMPTY);
                break;
            default:
                this.approveListView.secondaryActionIntent.send(EmptyRenderIntent.EMPTY);
                break;
        }
    }
}
