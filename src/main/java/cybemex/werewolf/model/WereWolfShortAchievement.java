/*
 * Holds a user id with a list of honors, each carrying a name, an icon, a type and a role string.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfShortAchievement implements Keepable {
    public String user_id;
    public List<WereWolfShortAchievementItem> honors;

    public static class WereWolfShortAchievementItem implements Keepable {
        public String name;
        public String icon;
        public String type;
        public String role;
    }
}
