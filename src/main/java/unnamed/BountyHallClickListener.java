/*
 * Click listener that makes the bounty hall activity leave its room.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.bounty.activity.BountyHallAvtivity;

public final class BountyHallClickListener implements View.OnClickListener {
    public final BountyHallAvtivity activity;
    public final int mode;

    public BountyHallClickListener(BountyHallAvtivity bountyHallAvtivity, int i) {
        this.mode = i;
        this.activity = bountyHallAvtivity;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 and every other mode take the same action, so the mode value does not change what
        // a click does.
        switch (this.mode) {
            case 0:
                this.activity.exitRoom();
                return;
            default:
                this.activity.exitRoom();
                return;
        }
    }
}
