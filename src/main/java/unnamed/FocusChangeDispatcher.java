/*
 * Forwards focus changes from fields of a packet-sending dialog to the dialog's static handlers.
 * Kind picks which handler receives the view and its new focus state.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.packet.dialog.PacketSendDialog;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {
    /**
     * 0 and 1 select their own handler; any other value goes to the count handler.
     */
    public final int kind;
    public final PacketSendDialog dialog;

    public FocusChangeDispatcher(PacketSendDialog packetSendDialog, int i) {
        this.kind = i;
        this.dialog = packetSendDialog;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                PacketSendDialog.onTargetFocusChanged(this.dialog, view, hasFocus);
                return;
            case 1:
                PacketSendDialog.onDimFocusChanged(this.dialog, view, hasFocus);
                return;
            default:
                PacketSendDialog.onCountFocusChanged(this.dialog, view, hasFocus);
                return;
        }
    }
}
