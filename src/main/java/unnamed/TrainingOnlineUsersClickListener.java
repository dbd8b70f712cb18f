/*
 * Dismisses the online users dialog fragment when its view is clicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.sud.dialog.TrainingOnlineUsersDialogFragment;

public final class TrainingOnlineUsersClickListener implements View.OnClickListener {

    public final int mode;
    public final TrainingOnlineUsersDialogFragment fragment;

    public TrainingOnlineUsersClickListener(TrainingOnlineUsersDialogFragment fragment, int i) {
        mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismiss, so every mode behaves the same.
        switch (mode) {
            case 0:
                fragment.dismiss();
                break;

            default:
                fragment.dismiss();
                break;
        }
    }
}
