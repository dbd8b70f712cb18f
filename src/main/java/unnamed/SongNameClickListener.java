/*
 * Click listener for an FMChangeSongNameDialog. Kind 0 forwards the clicked view to onSaveClick,
 * and any other kind forwards it to onCancelClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.dialog.FMChangeSongNameDialog;

public final class SongNameClickListener implements View.OnClickListener {
    public final int kind;

    public final FMChangeSongNameDialog dialog;

    public SongNameClickListener(final FMChangeSongNameDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        // Every kind except 0 is treated as cancel.
        switch (this.kind) {
            case 0:
                dialog.onSaveClick(v);
                break;
            default:
                dialog.onCancelClick(v);
                break;
        }
    }
}
