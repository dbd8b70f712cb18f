/*
 * Presenter that renders a single achievement item once, when its view attaches.
 */
package cybemex.werewolf.achievement.presenter;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.architecture.RenderView;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.render.AchievementDetailRenderData;
import cybemex.werewolf.achievement.view.IAchievementDetailView;

public class AchievementDetailPresenter extends RenderPresenter<IAchievementDetailView, AchievementDetailRenderData> {

    public AchievementListItem item;

    /**
     * Wraps the item assigned by the dialog into fresh render data; if item was never set, the
     * render data carries null.
     */
    @Override
    public final void onAttach(IAchievementDetailView view) {
        AchievementDetailRenderData renderData = new AchievementDetailRenderData();
        renderData.item = item;
        render(renderData);
    }

    @Override
    public final void onDetach(IAchievementDetailView view) {
    }
}
