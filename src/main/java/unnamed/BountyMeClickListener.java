/*
 * Opens the bounty ticket screen from the bounty fragment, passing a start argument picked by the
 * mode fixed at construction. Mode 0 passes 3, mode 1 passes 1, and any other mode passes 0.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import cybemex.project.hig.bounty.activity.BountyTicketActivity;
import cybemex.project.hig.bounty.fragment.BountyMeFragment;

public final class BountyMeClickListener implements View.OnClickListener {

    public final int mode;
    public final BountyMeFragment fragment;

    public BountyMeClickListener(BountyMeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Fragment fragment = this.fragment;

        switch (mode) {
            case 0: {
                // getContext() returns null once the fragment is detached, so a click arriving
                // after that does nothing instead of starting the activity.
                Context context = fragment.getContext();
                if (context != null) {
                    BountyTicketActivity.Companion.start(context, 3);
                }

                return;
            }
            case 1: {
                Context context = fragment.getContext();
                if (context != null) {
                    BountyTicketActivity.Companion.start(context, 1);
                }

                return;
            }
            default: {
                Context context = fragment.getContext();
                if (context != null) {
                    BountyTicketActivity.Companion.start(context, 0);
                }
            }
        }
    }
}
