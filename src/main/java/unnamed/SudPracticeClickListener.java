/*
 * Click listener that makes a SudPracticeActivity leave its room. Both selector branches call
 * leaveRoom, so every selector value behaves the same, and the clicked view is not used.
 */
package unnamed;

import android.view.View;

import cybemex.project.hig.sud.activity.SudPracticeActivity;

public final class SudPracticeClickListener implements View.OnClickListener {
    public final int selector;
    public final SudPracticeActivity activity;

    public SudPracticeClickListener(SudPracticeActivity sudPracticeActivity, int i) {
        this.selector = i;
        this.activity = sudPracticeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                this.activity.leaveRoom();
                return;
            default:
                this.activity.leaveRoom();
                return;
        }
    }
}
