/*
 * Opens the achievement list of the user shown on an achievement medal view when that view is
 * clicked.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cybemex.werewolf.achievement.AchievementListActivity;
import cybemex.werewolf.achievement.view.AchievementMedalView;

public final class MedalClickListener implements View.OnClickListener {
    public final int id;
    public final AchievementMedalView medalView;

    public MedalClickListener(AchievementMedalView achievementMedalView, int i) {
        this.id = i;
        this.medalView = achievementMedalView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Both branches do the same thing, so the id has no effect on the outcome. A null or empty
        // userId, as TextUtils.isEmpty tests it, makes the click do nothing; otherwise the view's
        // own context and that userId go to AchievementListActivity.Launch.
        switch (this.id) {
            case 0:
                AchievementMedalView achievementMedalView = this.medalView;
                if (!TextUtils.isEmpty(achievementMedalView.userId)) {
                    AchievementListActivity.Launch(achievementMedalView.getContext(), achievementMedalView.userId);
                    return;
                }
                return;
            default:
                AchievementMedalView achievementMedalView2 = this.medalView;
                if (!TextUtils.isEmpty(achievementMedalView2.userId)) {
                    AchievementListActivity.Launch(achievementMedalView2.getContext(), achievementMedalView2.userId);
                    return;
                }
                return;
        }
    }
}
