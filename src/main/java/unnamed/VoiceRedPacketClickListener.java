/*
 * Click listener for a seat red-packet dialog that hands the click, the dialog and an outer
 * listener to one of two static dispatch methods, chosen by type.
 */
package unnamed;

import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;

public final class VoiceRedPacketClickListener implements android.view.View.OnClickListener
{

    public final android.view.View.OnClickListener listener;

    public final int type;

    public final cybemex.project.voice.dialog.VoiceSeatRedPacketDialog dialog;


    public VoiceRedPacketClickListener(cybemex.project.voice.dialog.VoiceSeatRedPacketDialog voiceSeatRedPacketDialog, android.view.View.OnClickListener onClickListener, int i)
    {
        this.type = i;
        this.dialog = voiceSeatRedPacketDialog;
        this.listener = onClickListener;
    }

    public final void onClick(android.view.View view)
    {
        switch (this.type)
        {
            case 0:
                // Type 0 goes to dispatchGuardTemporaryMsg and any other value to
                // dispatchGuardDownSeat; the outer listener is passed along, not called here.
                VoiceSeatRedPacketDialog.dispatchGuardTemporaryMsg(this.dialog, this.listener, view);
                return;

            default:
                VoiceSeatRedPacketDialog.dispatchGuardDownSeat(this.dialog, this.listener, view);
        }
    }
}
