/*
 * Click listener for the family broadcast-back dialog: kind 0 calls broadcastAndDismiss and any
 * other kind calls exitActivity, each with the clicked view.
 */
package unnamed;

import android.view.View;

import com.cybemex.family.dialog.FamilyBroadCastBackDialog;

public final class FamilyBroadCastBackClickListener implements View.OnClickListener {
    public final int kind;
    public final FamilyBroadCastBackDialog dialog;

    public FamilyBroadCastBackClickListener(FamilyBroadCastBackDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is special-cased, so kinds 1, 2 or -1 all reach exitActivity.
        switch (this.kind) {
            case 0:
                dialog.broadcastAndDismiss(view);
                return;
            default:
                dialog.exitActivity(view);
                return;
        }
    }
}
