/*
 * Click listener for a red packet info dialog. It passes the dialog and the clicked View to
 * onCloseClicked for kind 0, or to onHistoryClicked for any other kind.
 */
package unnamed;

import android.view.View;

import cybemex.redpacket.dialog.RedPacketInfoDialog;

public final class RedPacketInfoClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; any value other than 0 takes the history branch.
     */
    public final int kind;
    public final RedPacketInfoDialog dialog;

    public RedPacketInfoClickListener(RedPacketInfoDialog redPacketInfoDialog, int i) {
        this.kind = i;
        this.dialog = redPacketInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        RedPacketInfoDialog redPacketInfoDialog = this.dialog;
        switch (i) {
            case 0:
                RedPacketInfoDialog.onCloseClicked(redPacketInfoDialog, view);
                return;
            default:
                RedPacketInfoDialog.onHistoryClicked(redPacketInfoDialog, view);
                return;
        }
    }
}
