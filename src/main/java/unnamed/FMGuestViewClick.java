/*
 * Click listener that forwards a tap on an FMGuestView either to its follow handler or to hiding
 * the follow group, chosen by mode.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.ui.FMGuestView;

public final class FMGuestViewClick implements View.OnClickListener {

    public final int mode;

    public final FMGuestView guestView;

    public FMGuestViewClick(FMGuestView fMGuestView, int i) {
        mode = i;
        guestView = fMGuestView;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 follows. Every other value, such as 1 or -1, hides the group.
        switch (mode) {
            case 0:
                FMGuestView.onFollowBtnClick(guestView, view);
                break;
            default:
                FMGuestView.hideFollowGroup(guestView, view);
                break;
        }
    }
}
