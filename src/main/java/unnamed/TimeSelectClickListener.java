/*
 * Click listener for the packet time dialog's two buttons: kind 0 forwards the click to
 * dispatchCloseClick and any other value to dispatchSureClick, each given the dialog and the
 * clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.packet.dialog.PacketTimeSelectDialog;

public final class TimeSelectClickListener implements View.OnClickListener {
    public final int kind;

    public final PacketTimeSelectDialog dialog;

    public TimeSelectClickListener(PacketTimeSelectDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                PacketTimeSelectDialog.dispatchCloseClick(dialog, view);
                break;
            default:
                PacketTimeSelectDialog.dispatchSureClick(dialog, view);
                break;
        }
    }
}
