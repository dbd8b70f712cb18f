/*
 * Closes a FireFoxRoomListDialogFragment when a view is clicked. Both branches call dismiss(), so
 * actionId does not change the result.
 */
package unnamed;

import android.view.View;

import com.android.firefox.fragment.FireFoxRoomListDialogFragment;

public final class FireFoxRoomListClickListener implements View.OnClickListener {

    // Selects which click handler onClick() runs.
    public final int actionId;
    public final FireFoxRoomListDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }

    public FireFoxRoomListClickListener(FireFoxRoomListDialogFragment fireFoxRoomListDialogFragment, int i) {
        this.actionId = i;
        this.fragment = fireFoxRoomListDialogFragment;
    }
}
