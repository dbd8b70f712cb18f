/*
 * Result holder with a raw user list and one achievement item; the nested class carries a single
 * user's avatar, role image, level, position and progress counts.
 */
package cybemex.werewolf.achievement.model;

import com.nornedex.AvatarBox;

import java.util.ArrayList;

public class AchievementResult {

    public ArrayList users;

    public AchievementListItem item;

    public static class AchievementUserData {
        public String head;
        public String role_image;

        public int level;
        public int cur;
        public int max;

        public int position;

        public AvatarBox avatar;
    }
}
