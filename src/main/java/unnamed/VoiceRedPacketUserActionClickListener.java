/*
 * Forwards clicks on a seat red packet dialog's buttons to static handlers, passing the dialog and
 * the clicked view. Kinds 0 and 1 go to VoiceChairNew for a leave toast and a dismiss. Kinds 2 and
 * 3 go to the dialog class to show a report dialog or add a block entry, and any other kind
 * dismisses the dialog there.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.element.VoiceChairNew;

public final class VoiceRedPacketUserActionClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceSeatRedPacketDialog target;

    public VoiceRedPacketUserActionClickListener(VoiceSeatRedPacketDialog voiceSeatRedPacketDialog, int i) {
        kind = i;
        target = voiceSeatRedPacketDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                VoiceSeatRedPacketDialog voiceSeatRedPacketDialog = this.target;
                VoiceChairNew.invokeLeaveToast(voiceSeatRedPacketDialog, view);
                return;
            case 1:
                VoiceSeatRedPacketDialog voiceSeatRedPacketDialog2 = this.target;
                VoiceChairNew.invokeDialogDismiss(voiceSeatRedPacketDialog2, view);
                return;
            case 2:
                VoiceSeatRedPacketDialog.dispatchShowReportDialog(this.target, view);
                return;
            case 3:
                VoiceSeatRedPacketDialog.dispatchAddBlackFromButton(this.target, view);
                return;
            // Covers kind 4 and any other value not matched above.
            default:
                VoiceSeatRedPacketDialog.dispatchDismissDialog(this.target, view);
                return;
        }
    }
}
