package cybemex.project.minigame.model;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

/**
 * The end of a game played alone, as the game page reports it. game_result is "win", "lose" or
 * "peace" for a game against the computer, otherwise the score as text, with game_result_value
 * the score as a number.
 */
public class MiniGameOverForConsole implements Keepable {
    public String game_result;
    public long game_result_value;
    //"time" when the score is the time played
    public String score_mode;
    public int ai_level;
    //the computer's new level, 0 when it stays
    public int ai_level_change;
    public int winning_streak_change;

    public boolean isWin() {
        return TextUtils.equals(game_result, "win");
    }

    public boolean isLose() {
        return TextUtils.equals(game_result, "lose");
    }

    public boolean isPeace() {
        return TextUtils.equals(game_result, "peace");
    }

    public boolean isNone() {
        return !isWin() && !isLose() && !isPeace();
    }

    public boolean isAiLevelChange() {
        return ai_level_change > 0;
    }
}
