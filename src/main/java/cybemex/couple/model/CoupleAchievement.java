/*
 * Data holders for couple achievements, with no logic of their own. The object holds a list of
 * Achievement entries. Each entry pairs a current value and level with an AchievementInfo, which
 * carries the per-level values, the maximum level, descriptions and image URLs, plus _tw copies of
 * the name and descriptions.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class CoupleAchievement implements Keepable {

    public List<Achievement> achievement;

    public static class Achievement implements Keepable {
        public int value;
        public int lv;
        public AchievementInfo info;

    }

    public static class AchievementInfo implements Keepable {
        public String key;
        public String name;
        public String name_tw;
        public List<Integer> values;
        public int maxLv;
        public List<String> describe;
        public List<String> describe_tw;
        public List<String> urls;
    }

    /**
     * This is the only type here that is built in code through a constructor. It records whether
     * this level is finished, whether the next level is finished, and whether this is the last
     * level.
     */
    public static class AchievementLevel implements Keepable {
        public int level;
        public boolean finish;
        public boolean nextFinish;
        public  boolean isLast;

        public AchievementLevel(int level, boolean finish, boolean nextFinish,boolean isLast) {
            this.level = level;
            this.finish = finish;
            this.nextFinish = nextFinish;
            this.isLast = isLast;
        }
    }

}
