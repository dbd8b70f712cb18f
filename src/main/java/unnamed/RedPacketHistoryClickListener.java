package unnamed;

import android.view.View;

import cybemex.redpacket.dialog.RedPacketHistoryDialog;

public final class RedPacketHistoryClickListener implements View.OnClickListener {
    public final RedPacketHistoryDialog dialog;
    public final int mode;

    public RedPacketHistoryClickListener(RedPacketHistoryDialog redPacketHistoryDialog, int mode) {
        this.mode = mode;
        this.dialog = redPacketHistoryDialog;
    }

    @Override
    public void onClick(View view) {
        // Mode 0 closes and mode 1 sends a red packet. Every other value sends a red packet word, so an unexpected mode still
        // handles the click.
        switch (this.mode) {
            case 0:
                RedPacketHistoryDialog.onCloseClicked(this.dialog, view);
                return;
            case 1:
                RedPacketHistoryDialog.onSendRedPacketClicked(this.dialog, view);
                return;
            default:
                RedPacketHistoryDialog.onSendRedPacketWordClicked(this.dialog, view);
                return;
        }
    }
}
