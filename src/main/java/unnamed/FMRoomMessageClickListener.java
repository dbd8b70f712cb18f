/*
 * Forwards a click and its View to one of two static handlers on FMRoomMessageChildFragment,
 * passing the fragment as the first argument. Type 0 goes to onBottomButtonClick and any other
 * type to onViewClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.FMRoomMessageChildFragment;

public final class FMRoomMessageClickListener implements View.OnClickListener {
    public final int type;
    public final FMRoomMessageChildFragment fragment;

    public FMRoomMessageClickListener(FMRoomMessageChildFragment fMRoomMessageChildFragment, int i) {
        this.type = i;
        this.fragment = fMRoomMessageChildFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        FMRoomMessageChildFragment fMRoomMessageChildFragment = this.fragment;
        // The type is final, so one instance always takes the same route.
        switch (i) {
            case 0:
                FMRoomMessageChildFragment.onBottomButtonClick(fMRoomMessageChildFragment, view);
                return;
            default:
                FMRoomMessageChildFragment.onViewClick(fMRoomMessageChildFragment, view);
                return;
        }
    }
}
