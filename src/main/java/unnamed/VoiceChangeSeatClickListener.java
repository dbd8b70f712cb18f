/*
 * Sends clicks from the change-seat dialog to one of two of its static onViewCreated handlers,
 * passing the dialog and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceChangeSeatDialog;

public final class VoiceChangeSeatClickListener implements View.OnClickListener {

    public final int kind;
    public final VoiceChangeSeatDialog dialog;

    public VoiceChangeSeatClickListener(VoiceChangeSeatDialog voiceChangeSeatDialog, int i) {
        this.kind = i;
        this.dialog = voiceChangeSeatDialog;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 uses the lambda$1$lambda$0 handler; any other kind uses lambda$3$lambda$2.
        switch (this.kind) {
            case 0: 
                VoiceChangeSeatDialog.onViewCreated$lambda$1$lambda$0(this.dialog, v);
                return;
            default: 
                VoiceChangeSeatDialog.onViewCreated$lambda$3$lambda$2(this.dialog, v);
                return;
        }
    }
}
