/*
 * Click listener bound to one GlobalSystemMsgDialogActivity; on click it reaches the activity
 * through its SafeActivity supertype and calls finish().
 */
package unnamed;

import android.view.View;

import cybemex.project.common.activity.GlobalSystemMsgDialogActivity;
import cybemex.project.common.activity.SafeActivity;

/* Both cases close the activity on click. */
public final class ActivityFinishClickListener implements View.OnClickListener {
    /**
     * Selects between the two switch branches, but since both make the same call, any value,
     * negatives included, gives the same result.
     */
    public final int caseIndex;
    public final GlobalSystemMsgDialogActivity activity;

    public ActivityFinishClickListener(GlobalSystemMsgDialogActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int caseIndex = this.caseIndex;
        SafeActivity safeActivity = this.activity;
        switch (caseIndex) {
            case 0:
                safeActivity.finish();
                return;
            default:
                safeActivity.finish();
                return;
        }
    }
}
