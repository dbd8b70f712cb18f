/*
 * Routes a click in the preview dialog to one of two static handlers on PreviewDialogFragment,
 * passing the stored fragment and the clicked view. Kind 0 goes to dismissOnClick; any other kind
 * goes to togglePlayback.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.PreviewDialogFragment;

public final class PreviewDialogClickListener implements View.OnClickListener {
    // Selects which variant this instance runs.
    public final int kind;
    public final PreviewDialogFragment fragment;

    public PreviewDialogClickListener(PreviewDialogFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PreviewDialogFragment.dismissOnClick(this.fragment, view);
                return;
            default:
                PreviewDialogFragment.togglePlayback(this.fragment, view);
                return;
        }
    }
}
