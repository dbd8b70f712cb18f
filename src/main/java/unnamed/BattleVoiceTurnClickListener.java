/*
 * One click listener for three buttons of a BattleVoiceTurnRoomDialog: kind 0 calls the turn
 * handler, kind 1 calls the re-enter handler, and any other kind calls the cancel handler. Each
 * handler gets the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.battle.dialog.BattleVoiceTurnRoomDialog;

public final class BattleVoiceTurnClickListener implements View.OnClickListener {

    public final int kind;
    public final BattleVoiceTurnRoomDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                BattleVoiceTurnRoomDialog.onTurnClicked(dialog, v);
                break;

            case 1:
                BattleVoiceTurnRoomDialog.onReEnterClicked(dialog, v);
                break;

            default:
                BattleVoiceTurnRoomDialog.onCancelClicked(dialog, v);
        }
    }

    public BattleVoiceTurnClickListener(BattleVoiceTurnRoomDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
