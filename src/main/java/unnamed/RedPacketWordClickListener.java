/*
 * Click listener for the word red packet dialog that routes each button to a static handler on
 * RedPacketWordDialog, chosen by the mode set at construction. Modes 0 to 7 cover sending,
 * history, raising and lowering the diamond amount and the packet count, returning from the cover
 * view, and cancelling. Any other value closes the dialog.
 */
package unnamed;

import android.view.View;

import cybemex.redpacket.dialog.RedPacketWordDialog;

public final class RedPacketWordClickListener implements View.OnClickListener {
    public final RedPacketWordDialog dialog;
    public final int mode;

    public RedPacketWordClickListener(RedPacketWordDialog redPacketWordDialog, int i) {
        this.mode = i;
        this.dialog = redPacketWordDialog;
    }

    @Override
    public final void onClick(View view) {
        // Each handler receives the dialog and the clicked view, so handlers shared by several
        // buttons can tell them apart.
        switch (this.mode) {
            case 0:
                RedPacketWordDialog.onRedPacketSendClick(this.dialog, view);
                return;
            case 1:
                RedPacketWordDialog.onRedPacketHistoryClick(this.dialog, view);
                return;
            case 2:
                RedPacketWordDialog.onDiamondPlusClick(this.dialog, view);
                return;
            case 3:
                RedPacketWordDialog.onDiamondMinusClick(this.dialog, view);
                return;
            case 4:
                RedPacketWordDialog.onPacketPlusClick(this.dialog, view);
                return;
            case 5:
                RedPacketWordDialog.onPacketMinusClick(this.dialog, view);
                return;
            case 6:
                RedPacketWordDialog.onCoverBackClick(this.dialog, view);
                return;
            case 7:
                RedPacketWordDialog.onCancelClick(this.dialog, view);
                return;
            default:
                RedPacketWordDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
