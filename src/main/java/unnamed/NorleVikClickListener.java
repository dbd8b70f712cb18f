/*
 * Click listener for NorleVikActivity. Kind 1 dismisses the activity's mLeaveDialog, and every
 * other kind, including 0 and 2, calls exitRoom.
 */
package unnamed;

import android.view.View;

import cybemex.norlevik.activity.NorleVikActivity;

public final class NorleVikClickListener implements View.OnClickListener {

    public final NorleVikActivity activity;

    public final int kind;

    public NorleVikClickListener(NorleVikActivity norleVikActivity, int kind) {
        this.kind = kind;
        this.activity = norleVikActivity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        NorleVikActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.exitRoom();
                return;
            }
            case 1:
                // mLeaveDialog is read with no null check, so it must already exist when a kind 1
                // listener fires.
                activity.mLeaveDialog.dismiss();
                return;
            case 2: {
                activity.exitRoom();
                return;
            }
            default: {
                activity.exitRoom();
                return;
            }
        }
    }
}
