/*
 * Dismisses the given ApplyRecruitListDialogFragment when a view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment;

public final class ApplyRecruitDismissListener implements View.OnClickListener {
    public final int clickType;
    public final ApplyRecruitListDialogFragment fragment;

    public ApplyRecruitDismissListener(ApplyRecruitListDialogFragment fragment, int i) {
        this.clickType = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Both branches call dismiss(), so clickType has no effect on what happens.
        if (this.clickType != 0) {
            this.fragment.dismiss();
        } else {
            this.fragment.dismiss();
        }
    }
}
