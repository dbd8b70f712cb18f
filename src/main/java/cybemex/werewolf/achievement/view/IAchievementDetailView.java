/*
 * Dialog view contract that renders AchievementDetailRenderData, with no members beyond
 * DialogRenderView.
 */
package cybemex.werewolf.achievement.view;

import cybemex.project.common.architecture.DialogRenderView;
import cybemex.werewolf.achievement.render.AchievementDetailRenderData;

public interface IAchievementDetailView extends DialogRenderView<AchievementDetailRenderData> {

}
