/*
 * Plain data model for a birthday event: a tip, a final reward set and a list of cakes. Each cake
 * has a condition, open-count fields and a list of stepped rewards. Every display string is a
 * TipBean holding Simplified and Traditional Chinese text.
 */
package cybemex.project.voice.birthday;

import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.List;

public class BirthdayBean implements Keepable {

    public TipBean tip;
    public AllEndReward all_end_reward;
    public List<Cake> cakes;

    public static class Cake implements Keepable {
        public String type;
        public TipBean name;
        public String icon;
        /**
         * With these defaults, a newly built cake reads as not finished, with zero opens and a
         * limit of zero.
         */
        public boolean finish_challenge = false;
        public int open_times_limit = 0;
        public int open_times = 0;
        public StepReward condition;
        public List<StepReward> rewards;
    }

    public static class StepReward implements Keepable {
        /**
         * Boxed Long fields start at 0L, so a new instance reads zero instead of null; they become
         * null only if something assigns null.
         */
        public Long popular = 0L;
        public Long like = 0L;
        public String key = "";
        public List<Reward> rewards;
    }

    public static class Reward implements Keepable {
        public String type;
        public Long num = 0L;
        public Long count = 0L;
        public TipBean text;
        public String img;
        public boolean owner = false;

        /**
         * Simplified text when ToolKit.isSimplifiedChinese is set, Traditional otherwise; throws if text is
         * null.
         */
        public String getText() {
            if (ToolKit.isSimplifiedChinese) {
                return text.zh_Hans;
            } else {
                return text.zh_Hant;
            }
        }
    }

    public static class AllEndReward implements Keepable {
        public TipBean tip;
        public List<Reward> rewards;
    }

    public static class GrabRewards implements Keepable {
        public String msg;
        public List<GrabReward> rewards;
    }

    public static class GrabReward implements Keepable {
        public TipBean text;
        public String img;
    }

    /**
     * Shared bilingual text holder; Reward.getText picks one of its two fields.
     */
    public static class TipBean implements Keepable {
        public String zh_Hans;
        public String zh_Hant;
    }
}
