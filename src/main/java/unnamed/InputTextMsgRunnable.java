/*
 * Calls one static action of InputTextMsgDialog on the stored dialog. Kind 0 opens the ait people
 * dialog, kind 1 binds the height listener, and any other kind shows the ait popup.
 */
package unnamed;

import cybemex.liteVideo.diaog.InputTextMsgDialog;

public final class InputTextMsgRunnable implements Runnable {

    public final int kind;

    public final InputTextMsgDialog dialog;

    public InputTextMsgRunnable(InputTextMsgDialog inputTextMsgDialog, int kind) {
        this.kind = kind;
        this.dialog = inputTextMsgDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                InputTextMsgDialog.openAitPeopleDialog(this.dialog);
                return;
            case 1:
                InputTextMsgDialog.bindHeightListener(this.dialog);
                return;
            default:
                InputTextMsgDialog.showAitPopup(this.dialog);
                return;
        }
    }
}
