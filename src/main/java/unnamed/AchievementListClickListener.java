package unnamed;

import android.view.View;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.achievement.view.AchievementListViewImpl;

/**
 * Type 0 dispatches the empty render intent on the list intent (the presenter then shows the filter
 * pop window). Any other type finishes the
 * host activity and does nothing when it is null.
 */
public final class AchievementListClickListener implements View.OnClickListener {
    public final int type;
    public final AchievementListViewImpl impl;

    public AchievementListClickListener(AchievementListViewImpl impl, int type) {
        this.type = type;
        this.impl = impl;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ((RenderIntent) this.impl.listIntent).dispatch(EmptyRenderIntent.EMPTY);
                break;
            }
            default: {
                SafeActivity activity = this.impl.activity;
                if (activity != null) {
                    activity.finish();
                }

                break;
            }
        }
    }
}
