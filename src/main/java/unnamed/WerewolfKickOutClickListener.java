/*
 * Click listener for the kick-out dialog: kind 0 cancels the kick and any other kind confirms it,
 * and each static handler gets the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

public final  class WerewolfKickOutClickListener implements android.view.View.OnClickListener {public final int kind;public final cybemex.werewolf.dialog.WerewolfKickOutDialog dialog;public WerewolfKickOutClickListener(cybemex.werewolf.dialog.WerewolfKickOutDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick( View view) {
        switch (this.kind) {
        case 0:
            cybemex.werewolf.dialog.WerewolfKickOutDialog.onCancelKickOut(this.dialog, view);
            break;
        default:
            cybemex.werewolf.dialog.WerewolfKickOutDialog.onConfirmKickOut(this.dialog, view);
        }

    }
}
