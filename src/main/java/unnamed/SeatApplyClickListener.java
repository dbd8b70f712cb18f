/*
 * Click listener for one row of a seat application list. It hands the row's user to the adapter's
 * applyCallback for kind 0, or to refuseCallback for any other kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.seatapply.adapter.SeatApplyListAdapter;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;

public final class SeatApplyClickListener implements View.OnClickListener {
    public final int kind;
    public final SeatApplyListAdapter adapter;
    public final SeatApplyUserInfo.SeatApplyUser user;

    public SeatApplyClickListener(SeatApplyListAdapter seatApplyListAdapter, SeatApplyUserInfo.SeatApplyUser seatApplyUser, int i) {
        this.kind = i;
        this.adapter = seatApplyListAdapter;
        this.user = seatApplyUser;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SeatApplyListAdapter seatApplyListAdapter = this.adapter;
        SeatApplyUserInfo.SeatApplyUser seatApplyUser = this.user;
        switch (i) {
            case 0:
                // The callback is read from the adapter at click time, so it is always the one
                // currently set. A null callback here throws NullPointerException.
                seatApplyListAdapter.applyCallback.onClicked(seatApplyUser);
                return;
            default:
                seatApplyListAdapter.refuseCallback.onClicked(seatApplyUser);
                return;
        }
    }
}
