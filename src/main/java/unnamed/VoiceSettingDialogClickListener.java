/*
 * One click listener class serves the buttons of VoiceSettingDialog. The kind given at
 * construction picks which static dispatch method receives the dialog and the clicked view. Each
 * click runs exactly one handler, and the listener keeps no state beyond its two final fields.
 * Every handler gets the view that was actually clicked, not one stored here.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSettingDialog;

public final class VoiceSettingDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceSettingDialog dialog;

    /**
     * The constructor does not check the range of i; the value is only examined when a click
     * arrives.
     */
    public VoiceSettingDialogClickListener(VoiceSettingDialog voiceSettingDialog, int i) {
        this.kind = i;
        this.dialog = voiceSettingDialog;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 11 map one-to-one to handlers. Any other value, including negatives, falls to
        // dispatchChangeSeatClick, so a wrong kind never throws but silently runs that handler.
        switch (this.kind) {
            case 0:
                VoiceSettingDialog.dispatchChangeTopicClick(this.dialog, v);
                break;
            case 1:
                VoiceSettingDialog.dispatchMicPermissionClick(this.dialog, v);
                break;
            case 2:
                VoiceSettingDialog.dispatchChangeBackgroundClick(this.dialog, v);
                break;
            case 3:
                VoiceSettingDialog.dispatchRedPacketClick(this.dialog, v);
                break;
            case 4:
                VoiceSettingDialog.dispatchOpenAutoSingClick(this.dialog, v);
                break;
            case 5:
                VoiceSettingDialog.dispatchCloseAutoSingClick(this.dialog, v);
                break;
            case 6:
                VoiceSettingDialog.dispatchCancelClick(this.dialog, v);
                break;
            case 7:
                VoiceSettingDialog.dispatchChangePasswordClick(this.dialog, v);
                break;
            case 8:
                VoiceSettingDialog.dispatchBlackListClick(this.dialog, v);
                break;
            case 9:
                VoiceSettingDialog.dispatchApplyDeedClick(this.dialog, v);
                break;
            case 10:
                VoiceSettingDialog.dispatchChangeDeedClick(this.dialog, v);
                break;
            case 11:
                VoiceSettingDialog.dispatchBeMasterClick(this.dialog, v);
                break;
            default:
                VoiceSettingDialog.dispatchChangeSeatClick(this.dialog, v);
                break;
        }
    }
}
