/*
 * Dispatches clicks in a spy-room player dialog to one of ten static handlers, chosen by the index
 * given at construction; each handler receives the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;

public final class SpyRoomPlayerClickListener implements View.OnClickListener {

    public final SpyRoomPlayerDialog dialog;
    /**
     * Values 0 to 8 map to add friend, two gift handlers, kick out with and without a check,
     * close, player info, block and report; any other value goes to onDismissClick.
     */
    public final int caseIndex;

    public SpyRoomPlayerClickListener(SpyRoomPlayerDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                SpyRoomPlayerDialog.onAddFriendClick(this.dialog, view);
                return;
            case 1:
                SpyRoomPlayerDialog.onSendGiftClick(this.dialog, view);
                return;
            case 2:
                SpyRoomPlayerDialog.onSendGiftClickSecond(this.dialog, view);
                return;
            case 3:
                // The checked and unchecked kick-out handlers use separate indexes, 3 and 4, so
                // the code that builds the listener decides which path a view takes.
                SpyRoomPlayerDialog.onKickOutClickWithCheck(this.dialog, view);
                return;
            case 4:
                SpyRoomPlayerDialog.onKickOutClick(this.dialog, view);
                return;
            case 5:
                SpyRoomPlayerDialog.onCloseClick(this.dialog, view);
                return;
            case 6:
                SpyRoomPlayerDialog.onPlayerInfoClick(this.dialog, view);
                return;
            case 7:
                SpyRoomPlayerDialog.onBlockClick(this.dialog, view);
                return;
            case 8:
                SpyRoomPlayerDialog.onReportClick(this.dialog, view);
                return;
            default:
                SpyRoomPlayerDialog.onDismissClick(this.dialog, view);
        }
    }
}
