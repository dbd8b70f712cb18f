/*
 * A click listener that passes the clicked View and the held RobSingRankingDialog to one of two
 * static methods of that dialog.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingRankingDialog;

public final class RobSingRankingClickListener implements View.OnClickListener {
    public final RobSingRankingDialog dialog;
    public final int mode;

    public RobSingRankingClickListener(RobSingRankingDialog robSingRankingDialog, int i) {
        this.mode = i;
        this.dialog = robSingRankingDialog;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 selects the first branch. Any other int, including negatives, falls to the
        // default.
        switch (this.mode) {
            case 0:
                RobSingRankingDialog.B(this.dialog, view);
                return;
            default:
                RobSingRankingDialog.A(this.dialog, view);
                return;
        }
    }
}
