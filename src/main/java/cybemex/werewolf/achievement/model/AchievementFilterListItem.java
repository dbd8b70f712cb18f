/*
 * Filter entry pairing a group type with a display name; selected starts false and is the only
 * mutable field.
 */
package cybemex.werewolf.achievement.model;

public class AchievementFilterListItem {
    public final String groupType;
    public final String name;
    public boolean selected = false;

    public AchievementFilterListItem(String groupType, String name) {
        this.groupType = groupType;
        this.name = name;
    }
}
