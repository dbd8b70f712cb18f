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
        // Mode 0 runs C and mode 1 runs E. Every other value runs D, so an unexpected mode still
        // handles the click.
        switch (this.mode) {
            case 0:
                RedPacketHistoryDialog.C(this.dialog, view);
                return;
            case 1:
                RedPacketHistoryDialog.E(this.dialog, view);
                return;
            default:
                RedPacketHistoryDialog.D(this.dialog, view);
                return;
        }
    }
}
