/*
 * Holds the one achievement item whose details the detail view renders.
 */
package cybemex.werewolf.achievement.render;

import cybemex.project.common.architecture.RenderData;
import cybemex.werewolf.achievement.model.AchievementListItem;

public class AchievementDetailRenderData implements RenderData {
    public AchievementListItem item;
}
