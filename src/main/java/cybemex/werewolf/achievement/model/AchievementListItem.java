package cybemex.werewolf.achievement.model;

/**
 * One honor as the achievement list, its detail dialog and the game result show it. The list
 * fills it from ServerAchievementListResult, the game result from AchievementResultServer.
 */
public class AchievementListItem {
    public String name;
    public String desc;
    /**
     * The honor's picture: the name of a packaged drawable, or else a url.
     */
    public String image;
    public String groupType;
    public String groupName;
    public int level;
    public int cur;
    public int max;
    /**
     * When the honor was first got, formatted; null while it is not got.
     */
    public String obtainTime;
    /**
     * The role the honor was got with in a game; its name doubles as the role picture's drawable.
     */
    public String role;
    public String roleName;
}
