/*
 * Lets one listener class serve every button of the red packet dialog. The mode given at
 * construction picks which static handler of the dialog gets the click, covering closing, the
 * diamond and packet count steppers, sending and other actions.
 */
package unnamed;

import android.view.View;

import cybemex.redpacket.dialog.RedPacketDialog;

public final class RedPacketDialogClickListener implements View.OnClickListener {

    // Selects which dialog click handler is called.
    public final int mode;

    /**
     * Passed, together with the clicked view, to whichever handler the mode selects.
     */
    public final RedPacketDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                RedPacketDialog.onDismissClick(this.dialog, view);
                break;
            }
            case 1: {
                RedPacketDialog.onCancelClick(this.dialog, view);
                break;
            }
            case 2: {
                RedPacketDialog.onHistoryClick(this.dialog, view);
                break;
            }
            case 3: {
                RedPacketDialog.onWordClick(this.dialog, view);
                break;
            }
            case 4: {
                RedPacketDialog.onDiamondPlusClick(this.dialog, view);
                break;
            }
            case 5: {
                RedPacketDialog.onDiamondMinusClick(this.dialog, view);
                break;
            }
            case 6: {
                RedPacketDialog.onPacketNumPlusClick(this.dialog, view);
                break;
            }
            case 7: {
                RedPacketDialog.onPacketNumMinusClick(this.dialog, view);
                break;
            }
            case 8: {
                RedPacketDialog.onSendClick(this.dialog, view);
                break;
            }
            // Every mode outside 0 to 8 reaches the cover display handler, so an unexpected mode
            // value ends up here rather than failing.
            default: {
                RedPacketDialog.onCoverShowClick(this.dialog, view);
            }
        }
    }

    public RedPacketDialogClickListener(RedPacketDialog redPacketDialog, int n) {
        this.mode = n;
        this.dialog = redPacketDialog;
    }
}
