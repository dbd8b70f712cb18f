/*
 * Dispatches clicks to the static RoomWeddingRingDialog handlers by clickKind: 0 switches to the
 * ring tab, 1 cancels, 2 confirms and any other value switches to the card tab. The dialog and the
 * clicked view are passed along.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog;

public final class RoomWeddingRingClickListener implements View.OnClickListener {
    public final int clickKind;
    public final RoomWeddingRingDialog dialog;

    public RoomWeddingRingClickListener(RoomWeddingRingDialog dialog, int clickKind) {
        this.clickKind = clickKind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (clickKind) {
            case 0:
                RoomWeddingRingDialog.switchToRingTabClick(dialog, view);
                return;
            case 1:
                RoomWeddingRingDialog.onCancelClick(dialog, view);
                return;
            case 2:
                RoomWeddingRingDialog.onConfirmClick(dialog, view);
                return;
            // Kinds above 2 or below 0 land on the card tab.
            default:
                RoomWeddingRingDialog.switchToCardTabClick(dialog, view);
                return;
        }
    }
}
