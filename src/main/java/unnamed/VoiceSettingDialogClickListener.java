package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSettingDialog;

/**
 * One listener class serves several buttons of VoiceSettingDialog. The kind passed at construction
 * alone decides which handler a click runs.
 */
public final class VoiceSettingDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final VoiceSettingDialog dialog;

    public VoiceSettingDialogClickListener(VoiceSettingDialog voiceSettingDialog, int i) {
        this.kind = i;
        this.dialog = voiceSettingDialog;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0 to 11 map one-to-one to handlers. Any other value, including negatives, falls to
        // showDialogClickLambda12, so a wrong kind never throws but silently runs that handler.
        switch (this.kind) {
            case 0:
                VoiceSettingDialog.showDialogClickLambda0(this.dialog, v);
                break;
            case 1:
                VoiceSettingDialog.showDialogClickLambda1(this.dialog, v);
                break;
            case 2:
                VoiceSettingDialog.showDialogClickLambda2(this.dialog, v);
                break;
            case 3:
                VoiceSettingDialog.showDialogClickLambda3(this.dialog, v);
                break;
            case 4:
                VoiceSettingDialog.showDialogClickLambda4(this.dialog, v);
                break;
            case 5:
                VoiceSettingDialog.showDialogClickLambda5(this.dialog, v);
                break;
            case 6:
                VoiceSettingDialog.showDialogClickLambda6(this.dialog, v);
                break;
            case 7:
                VoiceSettingDialog.showDialogClickLambda7(this.dialog, v);
                break;
            case 8:
                VoiceSettingDialog.showDialogClickLambda8(this.dialog, v);
                break;
            case 9:
                VoiceSettingDialog.showDialogClickLambda9(this.dialog, v);
                break;
            case 10:
                VoiceSettingDialog.showDialogClickLambda10(this.dialog, v);
                break;
            case 11:
                VoiceSettingDialog.showDialogClickLambda11(this.dialog, v);
                break;
            default:
                VoiceSettingDialog.showDialogClickLambda12(this.dialog, v);
                break;
        }
    }
}
