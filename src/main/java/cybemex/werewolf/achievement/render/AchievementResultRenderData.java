/*
 * Defines the payloads for achievement result rendering: one achievement with one user's data,
 * several results for one user, a plain list of results, and a marker with no data. The base class
 * holds nothing. Each data-carrying variant exposes its data only through final getters. The list
 * getters return raw List types, so callers cast elements to AchievementResult themselves.
 */
package cybemex.werewolf.achievement.render;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.model.AchievementResult;

public class AchievementResultRenderData implements RenderData {


    public static class RenderSingleAchievementSingleUser extends AchievementResultRenderData {

        private AchievementListItem achievement;
        /**
         * The user's data is a type nested in AchievementResult, paired here with the list item
         * that describes the achievement itself.
         */
        private AchievementResult.AchievementUserData achievementUser;

        public RenderSingleAchievementSingleUser(AchievementListItem achievement, AchievementResult.AchievementUserData achievementUser) {
            this.achievement = achievement;
            this.achievementUser = achievementUser;
        }

        public final AchievementListItem getAchievement() {
            return achievement;
        }

        public final AchievementResult.AchievementUserData getAchievementUser() {
            return achievementUser;
        }
    }

    public static class RenderMultiAchievementSingleUser extends AchievementResultRenderData {

        private AchievementListItem achievementListItem;
        private List<AchievementResult> achievementResults;
        private AchievementResult.AchievementUserData achievementUser;

        public final AchievementListItem getAchievementListItem() {
            return achievementListItem;
        }

        public final List getAchievementResults() {
            return achievementResults;
        }

        public final AchievementResult.AchievementUserData getAchievementUser() {
            return achievementUser;
        }
    }

    public static class AchievementListRenderData extends AchievementResultRenderData {

        private List<AchievementResult> achievementResults;

        /**
         * Stores the given raw ArrayList as is, so getAchievementResults returns that same list
         * object and any later change to it is visible through the getter.
         */
        public AchievementListRenderData(ArrayList achievementResults) {
            this.achievementResults = achievementResults;
        }

        public final List getAchievementResults() {
            return achievementResults;
        }
    }

    /**
     * Carries no fields; only its type distinguishes it from the other variants.
     */
    public static class AchievementResultError extends AchievementResultRenderData {
    }
}
