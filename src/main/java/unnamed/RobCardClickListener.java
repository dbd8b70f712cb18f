/*
 * Click handler for three card positions in a WereWolfRobCardDialog: mode 0 calls the left card
 * handler, mode 1 the middle one, and any other value the right one. Each handler receives the
 * dialog, the card name and the room context stored at construction, plus the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfRobCardDialog;

public final class RobCardClickListener implements View.OnClickListener {

    public final int mode;
    public final String cardName;
    public final WereWolfRobCardDialog dialog;
    public final WereWolfRoomContext wereWolfContext;

    public RobCardClickListener(WereWolfRobCardDialog wereWolfRobCardDialog, String cardName, WereWolfRoomContext wereWolfRoomContext, int i) {
        this.mode = i;
        this.dialog = wereWolfRobCardDialog;
        this.cardName = cardName;
        this.wereWolfContext = wereWolfRoomContext;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String leftCardName = this.cardName;
                WereWolfRoomContext leftContext = this.wereWolfContext;
                WereWolfRobCardDialog.onLeftCardClick(this.dialog, leftCardName, leftContext, view);
                return;
            case 1:
                String midCardName = this.cardName;
                WereWolfRoomContext midContext = this.wereWolfContext;
                WereWolfRobCardDialog.onMidCardClick(this.dialog, midCardName, midContext, view);
                return;
            // Values other than 0 and 1, negatives included, all go to the right card.
            default:
                String rightCardName = this.cardName;
                WereWolfRoomContext rightContext = this.wereWolfContext;
                WereWolfRobCardDialog.onRightCardClick(this.dialog, rightCardName, rightContext, view);
        }
    }
}
