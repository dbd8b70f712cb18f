/*
 * Holds a minigame AI level and a winning streak as a plain Keepable record, with a toString that
 * prints both fields.
 */
package cybemex.project.common.db.model;

import com.mirezo.action.Keepable;

public class MiniGameAiRecord implements Keepable {

    public int ai_level;
    public int winning_streak;

    @Override
    public String toString() {
        return "MiniGameAiRecord{" +
                "api_level=" + ai_level +
                ", winning_streak=" + winning_streak +
                '}';
    }
}
