/*
 * Click listener that dismisses the given dialog fragment when its view is clicked; the stored
 * kind code picks a branch, and every branch, code 0 included, calls dismiss.
 */
package unnamed;

import android.view.View;

import cybemex.project.view.ait.dialog.AitDialogFragment;

public final class AitDialogDismissListener implements View.OnClickListener {
    public final int which;
    public final AitDialogFragment fragment;

    public AitDialogDismissListener(AitDialogFragment aitDialogFragment, int i) {
        this.which = i;
        this.fragment = aitDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.which) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}
