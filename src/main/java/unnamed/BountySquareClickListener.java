/*
 * Click listener for the bounty square screen: type 0 closes the activity, and any other type
 * opens a new task dialog on it.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.bounty.activity.BountySquareActivity;
import cybemex.project.hig.bounty.dialog.BountyTaskDialog;

public final class BountySquareClickListener implements View.OnClickListener {
    public final int type;
    public final BountySquareActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                // A fresh dialog is built on each click, using the activity as its context.
                new BountyTaskDialog(this.activity).show();
                return;
        }
    }

    public BountySquareClickListener(BountySquareActivity bountySquareActivity, int i) {
        this.type = i;
        this.activity = bountySquareActivity;
    }
}
