/*
 * Dialog view contract for AchievementResultRenderData; initIntent supplies its RenderIntent,
 * which AchievementResultViewImpl returns from its renderIntent field.
 */
package cybemex.werewolf.achievement.view;

import cybemex.project.common.architecture.DialogRenderView;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.werewolf.achievement.render.AchievementResultRenderData;

public interface IAchievementResultView extends DialogRenderView<AchievementResultRenderData> {

    RenderIntent initIntent();
}
