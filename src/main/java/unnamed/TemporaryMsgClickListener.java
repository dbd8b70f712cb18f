/*
 * View.OnClickListener that routes a click to one TemporaryMsgDialog handler by kind: 0 reply, 1
 * image, 2 enter room, 3 enter battle, 4 the block confirmation, and any other kind close.
 */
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
        switch (this.kind) {
            case 0:
                this.dialog.onReplyClicked(view);
                break;
            case 1:
                // The image handler is the only static one and takes the dialog as its first
                // argument; the others are instance calls, and every handler receives the clicked
                // view.
                TemporaryMsgDialog.onImageClicked(this.dialog, view);
                break;
            case 2:
                this.dialog.onEnterRoomClicked(view);
                break;
            case 3:
                this.dialog.onEnterBattleClicked(view);
                break;
            case 4:
                this.dialog.showBlockConfirm(view);
                break;
            default:
                this.dialog.onCloseClicked(view);
                break;
        }
    }
}
