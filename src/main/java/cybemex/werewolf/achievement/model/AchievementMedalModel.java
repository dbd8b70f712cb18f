/*
 * Plain holder for a medal's image URL and title.
 */
package cybemex.werewolf.achievement.model;

public class AchievementMedalModel {
    public String imageUrl;
    public String title;
}
