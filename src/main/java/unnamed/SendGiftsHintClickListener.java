/*
 * Forwards a click on the send-gifts hint dialog to one of its two static listener handlers,
 * passing the dialog and the clicked view. Action 0 runs the second handler, and every other
 * action runs the first.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.SendGiftsHintDialog;

public final class SendGiftsHintClickListener implements View.OnClickListener {
    public final SendGiftsHintDialog dialog;
    public final int action;

    public SendGiftsHintClickListener(SendGiftsHintDialog sendGiftsHintDialog, int i) {
        this.action = i;
        this.dialog = sendGiftsHintDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SendGiftsHintDialog.onInitListenerSecondClick(this.dialog, view);
                return;
            default:
                SendGiftsHintDialog.onInitListenerFirstClick(this.dialog, view);
                return;
        }
    }
}
