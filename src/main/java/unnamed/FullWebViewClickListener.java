/*
 * Click routing for the full-screen web view activity. Indexes 0 and 3 reload the page, 1 finishes
 * the activity, and any other value runs the activity's back handling.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.web.FullWebViewActivity;

public final class FullWebViewClickListener implements View.OnClickListener {
    public final FullWebViewActivity activity;
    public final int caseIndex;

    public FullWebViewClickListener(FullWebViewActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.caseIndex;
        FullWebViewActivity activity = this.activity;
        switch (i) {
            case 0:
            case 3:
                // The reload runs only when no page load is in progress, so a tap during loading
                // is ignored instead of restarting the load.
                if (!activity.pageLoading) {
                    activity.reload();
                    return;
                }
                return;
            case 1:
                activity.finish();
                return;
            default:
                activity.handleBack();
                return;
        }
    }
}
