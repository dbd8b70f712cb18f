/*
 * Forwards clicks in the packet send dialog to one of its static handlers, passing the dialog and
 * the clicked view. Id 0 hides the keyboards, id 1 dismisses the dialog, and any other id handles
 * the time selection.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.packet.dialog.PacketSendDialog;

public final class PacketSendClickListener implements View.OnClickListener {
    public final int id;
    public final PacketSendDialog dialog;

    public PacketSendClickListener(PacketSendDialog packetSendDialog, int i) {
        this.id = i;
        this.dialog = packetSendDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PacketSendDialog.hideAllKeyboards(this.dialog, view);
                return;
            case 1:
                PacketSendDialog.dismissDialog(this.dialog, view);
                return;
            default:
                PacketSendDialog.onTimeSelectClick(this.dialog, view);
                return;
        }
    }
}
