/*
 * Connects lifecycle observation to the achievement list presenter, with one instance per mode:
 * mode 0 receives filter selections and any other mode receives a popup request. For a filter, it
 * stores the filter on the presenter, then renders either the whole group list or only the groups
 * whose groupType matches. For a popup request, it renders the filter popup from the presenter's
 * current filter and items. The presenter's filter, groups and items fields are the shared state,
 * so the filter must be stored before the matching loop reads it back.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.mirezo.ToolKit;

import java.util.ArrayList;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.presenter.AchievementListPresenter;
import cybemex.werewolf.achievement.render.AchievementListViewRenderData;

public final class AchievementListObserver implements Observer {

    public final int mode;
    public final AchievementListPresenter presenter;

    public AchievementListObserver(AchievementListPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object value) {
        // The mode fixed at construction decides how the observed value is cast, so a value of the
        // other mode's type throws ClassCastException.
        switch (this.mode) {
            case 0:
                AchievementFilterListItem filterItem = (AchievementFilterListItem) value;
                // A null filter is ignored: nothing is stored and nothing is rendered.
                if (filterItem != null) {
                    AchievementListPresenter listPresenter = presenter;
                    listPresenter.filter = filterItem;
                    // The "client_filter_all" group type shows every group unfiltered. Any other
                    // value keeps only groups with an equal groupType, and TextUtils.equals treats
                    // two nulls as equal.
                    if (!TextUtils.equals(filterItem.groupType, "client_filter_all")) {
                        ArrayList filtered = new ArrayList();
                        ArrayList groups = listPresenter.groups;
                        // When the group list counts as empty, an empty filtered list is still
                        // rendered rather than the render being skipped.
                        if (!ToolKit.isCollectionEmpty(groups)) {
                            int size = groups.size();

                            for (int i = 0; i < size; ++i) {
                                AchievementListItem item = (AchievementListItem) groups.get(i);
                                if (TextUtils.equals(item.groupType, listPresenter.filter.groupType)) {
                                    filtered.add(item);
                                }
                            }
                        }

                        listPresenter.render(new AchievementListViewRenderData.AchievementListViewRenderListData(filtered));
                        return;
                    }

                    ArrayList allGroups = listPresenter.groups;
                    listPresenter.render(new AchievementListViewRenderData.AchievementListViewRenderListData(allGroups));
                }

                return;
            default:
                // The intent's contents are not read; only its type is checked by the cast.
                EmptyRenderIntent intent = (EmptyRenderIntent) value;
                AchievementFilterListItem currentFilter = presenter.filter;
                ArrayList items = presenter.items;
                presenter.render(new AchievementListViewRenderData.AchievementListViewRenderFilterPopWindow(currentFilter, items));
        }
    }
}
