/*
 * Click handler that maps three controls to actions on FmMicPermissionActivity by kind. Kind 0
 * acts as back, 1 focuses the search field and opens the keyboard, and any other value clears the
 * field and hides the keyboard.
 */
package unnamed;

import android.view.View;

import cybemex.project.fmroom.FmMicPermissionActivity;

public final class FmMicPermissionClickListener implements View.OnClickListener {
    public final int kind;
    public final FmMicPermissionActivity activity;

    public FmMicPermissionClickListener(FmMicPermissionActivity fmMicPermissionActivity, int i) {
        this.kind = i;
        this.activity = fmMicPermissionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        FmMicPermissionActivity fmMicPermissionActivity = this.activity;
        switch (i) {
            case 0:
                fmMicPermissionActivity.onBackPressed();
                return;
            case 1:
                // Focus is requested before showKeyBoard so that the keyboard opens on the search
                // field.
                fmMicPermissionActivity.searchInput.requestFocus();
                fmMicPermissionActivity.showKeyBoard(fmMicPermissionActivity.searchInput);
                return;
            default:
                fmMicPermissionActivity.searchInput.setText("");
                fmMicPermissionActivity.hideKeyBoard(fmMicPermissionActivity.searchInput);
                return;
        }
    }
}
