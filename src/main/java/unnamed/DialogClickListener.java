/*
 * A shared click listener for plain Dialogs, where actionId picks the behaviour. Ids 0, 1, 3 and 4
 * only dismiss the dialog, and 2 hands the dialog and view to TemporaryMsgDialog.dismissDialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.voice.adapter.TemporaryConversationListAdapter;
import cybemex.project.voice.dialog.TemporaryMsgDialog;

public final class DialogClickListener implements View.OnClickListener {

    // Selects which click handler onClick() runs.
    public final int actionId;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int i) {
        this.actionId = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                // This branch alone does not call dismiss() here; closing is left to the static
                // helper.
                TemporaryMsgDialog.dismissDialog(this.dialog, view);
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            default:
                // Any other id sends the stop-sing socket message first, then dismisses.
                MusicSocketHelper.INSTANCE.sendStopSing();
                this.dialog.dismiss();
                return;
        }
    }
}
