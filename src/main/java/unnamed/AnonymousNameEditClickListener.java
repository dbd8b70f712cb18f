/*
 * Routes a click to one of two static handlers on the name-edit dialog, chosen by the kind given
 * at construction, passing the clicked view through unchanged.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.AnonymousRoleNameEditDialog;

public final class AnonymousNameEditClickListener implements View.OnClickListener {

    public final int kind;
    public final AnonymousRoleNameEditDialog dialog;

    public AnonymousNameEditClickListener(AnonymousRoleNameEditDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 reaches the sure handler; every other value, including negatives, takes the
        // close path.
        switch (kind) {
            case 0:
                AnonymousRoleNameEditDialog.onSureClick(this.dialog, view);
                return;
            default:
                AnonymousRoleNameEditDialog.onCloseClick(this.dialog, view);
                return;
        }
    }
}
