/*
 * Routes clicks in the activity-users dialog by caseIndex, which is fixed when the listener is
 * built. Index 0 clears the search, and any other value dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cybemex.project.notice.dialog.ActivityUsersDialogFragment;

/**
 * Holds the dialog and a branch selector, so one class can serve more than one button.
 */
public final class ActivityUsersClickListener implements View.OnClickListener {
    public final ActivityUsersDialogFragment fragment;
    public final int caseIndex;

    public ActivityUsersClickListener(ActivityUsersDialogFragment activityUsersDialogFragment, int i) {
        this.caseIndex = i;
        this.fragment = activityUsersDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                this.fragment.clearSearch();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
