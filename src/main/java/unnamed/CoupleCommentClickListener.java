/*
 * Handles taps on the couple comment list screen, with the mode fixed at construction choosing the
 * action. Mode 0 closes the screen. Mode 1 opens the leave-message editor. Any other mode opens
 * the couple's exhibitions screen. The blocked flag and launch data are read from the activity at
 * click time, so later changes to them are seen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteria.ToastToolKit;

import cybemex.couple.R;
import cybemex.couple.activity.CoupleCommentListActivity;
import cybemex.couple.activity.CoupleContainerActivity;
import cybemex.couple.fragment.CoupleEditMessageFragment;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.reporter.ApplicationReporter;

public final class CoupleCommentClickListener implements View.OnClickListener {

    public final int mode;

    public final CoupleCommentListActivity activity;

    public CoupleCommentClickListener(CoupleCommentListActivity coupleCommentListActivity, int mode) {
        this.mode = mode;
        this.activity = coupleCommentListActivity;
    }

    @Override
    public final void onClick(View view) {
        CoupleCommentListActivity activity = this.activity;
        // When the couple is blocked, mode 1 does nothing and other modes above 0 show a toast
        // instead of navigating.
        switch (this.mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                if (!activity.blocked) {
                    CoupleLaunchData launchData = activity.launchData;
                    Bundle bundle = new Bundle();
                    // The edit_type and COUPLE_LAUNCH entries are merged into the intent's extras
                    // next to FRAGMENT. FRAGMENT carries the fragment Class, which is stored as a
                    // serializable extra, for the container activity to host.
                    bundle.putString("edit_type", "type_leave_message");
                    bundle.putParcelable("COUPLE_LAUNCH", launchData);
                    Intent intent = new Intent(activity, CoupleContainerActivity.class);
                    intent.putExtra("FRAGMENT", CoupleEditMessageFragment.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                return;
            default:
                if (activity.blocked) {
                    ToastToolKit.showRes(R.string.couple_gift_black);
                } else {
                    // The exhibition launch and the report call only happen on the unblocked path,
                    // so a blocked tap is never reported.
                    ExhibitionsActivity.launch(activity, activity.launchData.coupleId);
                    ApplicationReporter.report("8x2ct2");
                }
                return;
        }
    }
}
