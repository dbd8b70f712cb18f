/*
 * Describes weekly family task progress: the current week's points, tasks with current and total
 * counts, reward tiers each with a status, type, total and gift items, and a refresh tip.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FamilyTaskInfo implements Keepable {
    /**
     * Status values a reward can carry, compared against FamilyReward.status.
     */
    public static String ON_GOING = "on_going";
    public static String FINISH = "finished";
    public static String COMPLETE = "complete";
    public int current_week_point;
    public List<FamilyTask> tasks;
    public List<FamilyReward> rewards;
    public String refresh_tip;

    public static class FamilyTask implements Keepable {
        public String image;
        public String title;
        public String introduce;
        public int total;
        public int current;
    }

    public static class FamilyReward implements Keepable {
        /**
         * Defaults to the same text as ON_GOING.
         */
        public String status = "on_going";
        public String type;
        public int total;
        public List<FamilyRewardItem> gift;
    }

    public static class FamilyRewardItem implements Keepable {
        public String img;
        public int count;
        public String name;
        public String type;
    }
}
