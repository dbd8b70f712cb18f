/*
 * Forwards clicks to one of three static click handlers on VoiceBlackDialog, passing the dialog
 * and the clicked view. Index 0 and 1 pick the first and second handler; any other index,
 * including negative ones, picks the third.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceBlackDialog;

public final class VoiceBlackClickListener implements View.OnClickListener {
    public final int index;
    public final VoiceBlackDialog dialog;

    public VoiceBlackClickListener(VoiceBlackDialog voiceBlackDialog, int i) {
        this.index = i;
        this.dialog = voiceBlackDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                VoiceBlackDialog.findViewsFirstClick(this.dialog, view);
                return;
            case 1:
                VoiceBlackDialog.findViewsSecondClick(this.dialog, view);
                return;
            default:
                VoiceBlackDialog.findViewsThirdClick(this.dialog, view);
                return;
        }
    }
}
