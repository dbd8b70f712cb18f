/*
 * Feeds a list result into a RoomWeddingRingDialog: kind 0 passes it to postRingList and any other
 * kind to postCardList.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.voice.wedding.dialog.RoomWeddingRingDialog;

public final class RoomWeddingRingAction implements Action {
    public final RoomWeddingRingDialog dialog;
    public final int kind;

    public RoomWeddingRingAction(RoomWeddingRingDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    public final void func(Object obj) {
        switch (this.kind) {
            case 0:
                // The raw List cast lets null through but throws ClassCastException for any other
                // non-list object.
                RoomWeddingRingDialog.postRingList(this.dialog, (List) obj);
                return;
            default:
                RoomWeddingRingDialog.postCardList(this.dialog, (List) obj);
                return;
        }
    }
}
