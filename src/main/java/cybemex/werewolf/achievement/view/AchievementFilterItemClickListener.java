package cybemex.werewolf.achievement.view;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;

/**
 * Forwards a filter pop-up selection to the list view's filterIntent, which the presenter
 * observes.
 */
public final class AchievementFilterItemClickListener implements AchievementFilterListPopWindow.OnItemClickListener {
    public final AchievementListViewImpl listView;

    public AchievementFilterItemClickListener(AchievementListViewImpl listView) {
        this.listView = listView;
    }

    @Override
    public final void onItemSelected(AchievementFilterListItem item) {
        ((RenderIntent) listView.filterIntent).dispatch(item);
    }
}
