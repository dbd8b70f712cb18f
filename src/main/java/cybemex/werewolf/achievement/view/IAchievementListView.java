/*
 * Activity view contract rendering AchievementListViewRenderData; getFilterIntent and
 * getListIntent expose the RenderIntent channels, filter pop-up selections going through the
 * filter one.
 */
package cybemex.werewolf.achievement.view;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.achievement.render.AchievementListViewRenderData;

public interface IAchievementListView extends ActivityRenderView<AchievementListViewRenderData>{


    RenderIntent getFilterIntent();


    RenderIntent getListIntent();
}
