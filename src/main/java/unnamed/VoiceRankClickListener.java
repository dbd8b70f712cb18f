/*
 * Forwards clicks to static click handlers on VoiceRankDialog: index 0 to findViewsClick, 1 to
 * initViewFirstClick and any other to initViewSecondClick. Each call receives the dialog captured
 * at construction and the view that was clicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceRankDialog;

public final class VoiceRankClickListener implements View.OnClickListener {
    public final int index;
    public final VoiceRankDialog dialog;

    public VoiceRankClickListener(VoiceRankDialog voiceRankDialog, int i) {
        this.index = i;
        this.dialog = voiceRankDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                VoiceRankDialog.findViewsClick(this.dialog, view);
                return;
            case 1:
                VoiceRankDialog.initViewFirstClick(this.dialog, view);
                return;
            default:
                VoiceRankDialog.initViewSecondClick(this.dialog, view);
                return;
        }
    }
}
