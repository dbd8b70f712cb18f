/*
 * Forwards a click to one of two static handlers on DatingHintDialog, each given the dialog and
 * the clicked view: kind 0 goes to onBlockClick and any other kind to onConfirmClick.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dating.DatingHintDialog;

public final class DatingHintClickListener implements View.OnClickListener {
    public final int kind;
    public final DatingHintDialog dating;

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0:
                DatingHintDialog.onBlockClick(dating, view);
                return;
            default:
                DatingHintDialog.onConfirmClick(dating, view);
                return;
        }
    }

    public DatingHintClickListener(DatingHintDialog dialog, int kind) {
        this.kind = kind;
        dating = dialog;
    }
}
