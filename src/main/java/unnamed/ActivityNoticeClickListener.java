/*
 * Routes a click on an ActivityNoticeView to one of two static handlers, chosen by the int given
 * at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.notice.weight.ActivityNoticeView;

public final class ActivityNoticeClickListener implements View.OnClickListener {
    public final int clickType;
    public final ActivityNoticeView view;

    public ActivityNoticeClickListener(ActivityNoticeView view, int i) {
        this.clickType = i;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // Zero selects onViewRecruitClick, and any other value, negatives included, selects
        // onAddActivityClick. Each handler gets the stored notice view and the clicked view.
        if (this.clickType != 0) {
            ActivityNoticeView.onAddActivityClick(this.view, view);
        } else {
            ActivityNoticeView.onViewRecruitClick(this.view, view);
        }
    }
}
