/*
 * Click listener for RobSingPeopleDialog whose kind selects the close or the confirm handler; the
 * clicked view is passed through to either handler.
 */
package unnamed;

import android.view.View;

import com.cybemex.room_robsing.dialog.RobSingPeopleDialog;

public final class RobSingPeopleClickListener implements View.OnClickListener {
    public final int kind;
    public final RobSingPeopleDialog dialog;

    public RobSingPeopleClickListener(RobSingPeopleDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                RobSingPeopleDialog.onCloseClick(this.dialog, view);
                return;
            // Every kind other than 0 confirms, so a wrong kind triggers confirm, not close.
            default:
                RobSingPeopleDialog.onSureClick(this.dialog, view);
                return;
        }
    }
}
