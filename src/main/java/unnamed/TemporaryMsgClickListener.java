package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.TemporaryMsgDialog;

public final class TemporaryMsgClickListener implements View.OnClickListener {
    public final int kind;
    public final TemporaryMsgDialog dialog;

    public TemporaryMsgClickListener(TemporaryMsgDialog temporaryMsgDialog, int kind) {
        this.kind = kind;
        this.dialog = temporaryMsgDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 4 map to reply, image, enter room, enter battle and block. Any other value
        // closes the dialog.
        switch (this.kind) {
            case 0:
                TemporaryMsgDialog.onReplyClicked(this.dialog, view);
                break;
            case 1:
                TemporaryMsgDialog.onImageClicked(this.dialog, view);
                break;
            case 2:
                TemporaryMsgDialog.onEnterRoomClicked(this.dialog, view);
                break;
            case 3:
                TemporaryMsgDialog.onEnterBattleClicked(this.dialog, view);
                break;
            case 4:
                // This shows a confirmation rather than blocking straight away.
                TemporaryMsgDialog.showBlockConfirm(this.dialog, view);
                break;
            default:
                TemporaryMsgDialog.onCloseClicked(this.dialog, view);
                break;
        }
    }
}
