/*
 * Routes clicks in VoiceSettingPasswordDialog to one of three static handlers, each given the
 * dialog and the clicked view. Kind 0 handles the sure click, kind 1 the cancel click, and any
 * other kind the password container click.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceSettingPasswordDialog;

public final class VoiceSettingPasswordClickListener implements View.OnClickListener
{
    public final int kind;
    public final VoiceSettingPasswordDialog dialog;

    public VoiceSettingPasswordClickListener(VoiceSettingPasswordDialog voiceSettingPasswordDialog, int n)
    {
        this.kind = n;
        this.dialog = voiceSettingPasswordDialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            case 0:
                VoiceSettingPasswordDialog.handleSureClick(this.dialog, view);
                break;

            case 1:
                VoiceSettingPasswordDialog.handleCancelClick(this.dialog, view);
                break;

            default:
                VoiceSettingPasswordDialog.handlePasswordContainerClick(this.dialog, view);
                break;
        }
    }
}
