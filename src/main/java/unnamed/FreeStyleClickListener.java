/*
 * Click listener for two buttons of a free-style voice dialog. Type 0 dispatches an accept click
 * and any other type dispatches a refuse click, each passing the dialog and the clicked view to a
 * static handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceFreeStyleDialog;

public final class FreeStyleClickListener implements View.OnClickListener {

    public final int type;
    public final VoiceFreeStyleDialog dialog;

    public FreeStyleClickListener(VoiceFreeStyleDialog voiceFreeStyleDialog, int i) {
        this.type = i;
        this.dialog = voiceFreeStyleDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.type != 0) {
            VoiceFreeStyleDialog.dispatchRefuseClick(this.dialog, view);
        } else {
            VoiceFreeStyleDialog.dispatchAcceptClick(this.dialog, view);
        }
    }
}
