/*
 * Routes a click on a VoiceGameApplauseDialog button to one of its static dispatch methods. Id 0
 * goes to the confirm handler, and every other id goes to the cancel handler. Each receives the
 * dialog captured at construction and the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceGameApplauseDialog;

public final class VoiceGameApplauseClickListener implements View.OnClickListener {

    // Selects which click handler onClick() calls.
    public final int actionId;
    public final VoiceGameApplauseDialog dialog;

    public VoiceGameApplauseClickListener(VoiceGameApplauseDialog voiceGameApplauseDialog, int i) {
        this.actionId = i;
        this.dialog = voiceGameApplauseDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                VoiceGameApplauseDialog.dispatchSureClick(this.dialog, view);
                return;
            default:
                VoiceGameApplauseDialog.dispatchCancelClick(this.dialog, view);
                return;
        }
    }
}
