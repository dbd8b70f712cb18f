/*
 * Check-change listener for the public and private radio buttons of the song state dialog. Type 0
 * routes to the public handler and any other type to the private one.
 */
package unnamed;

import android.widget.CompoundButton;

import cybemex.project.fmroom.dialog.FMChangeSongStateDialog;

public final class SongStateCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int type;
    public final FMChangeSongStateDialog dialog;

    public SongStateCheckListener(FMChangeSongStateDialog fMChangeSongStateDialog, int i) {
        this.type = i;
        this.dialog = fMChangeSongStateDialog;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The listener fires on both check and uncheck and passes the flag unchanged, so the
        // handler sees which of the two happened.
        if (this.type != 0) {
            FMChangeSongStateDialog.onRbPrivateChecked(this.dialog, compoundButton, z);
        } else {
            FMChangeSongStateDialog.onRbPublicChecked(this.dialog, compoundButton, z);
        }
    }
}
