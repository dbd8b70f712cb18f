/*
 * Routes clicks on a disco tips dialog to one of two static dismiss helpers on DiscoTipsDialog,
 * chosen by the kind fixed at construction: kind 0 goes to dismissOnConfirmClick, and every other
 * kind goes to dismissOnClick, each with the clicked view.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog;

public final class DiscoTipsClickListener implements View.OnClickListener {

    public final DiscoTipsDialog dialog;
    public final int kind;

    public DiscoTipsClickListener(DiscoTipsDialog discoTipsDialog, int i) {
        kind = i;
        dialog = discoTipsDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        DiscoTipsDialog dialog = this.dialog;
        switch (i) {
            case 0:
                DiscoTipsDialog.dismissOnConfirmClick(dialog, view);
                return;
            default:
                DiscoTipsDialog.dismissOnClick(dialog, view);
                return;
        }
    }
}
