/*
 * Holds a finished game's result: game data with winner and reason, users keyed by integer, and
 * per-user win counts from history, alongside level and score types. overReason, isWin and isTie
 * read the nested gameOver object and catch any exception, so a missing object yields null or
 * false instead of throwing. getScoreFromHistory looks up one user's win count and returns 0 when
 * none matches.
 */
package cybemex.project.minigame.model;

import android.text.TextUtils;

import com.R;
import com.mirezo.ToolKit;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;

public class MiniGameOver implements Keepable {
    /**
     * Only a winReason equal to this string produces a reason message in overReason.
     */
    private static final String USER_GIVE_IP = "user give up";

    public MiniGameOverGameData game_data;
    public HashMap<Integer, EnterRoomResult.EnterRoomUserItem> users;
    public static class MiniGameOverGameData implements Keepable {
        public boolean is_replay;
        public int game_id;
        public MiniGameOverDetail gameOver;
        public String gameState;
    }

    public static class MiniGameOverDetail implements Keepable {
        public String winUserId;
        public String winReason;
    }

    public MiniGameOverHistoryData history_data;
    public static class MiniGameOverHistoryData implements Keepable {
        public int totalCount;
        public ArrayList<MiniGameOverHistoryDataItem> winCounts;
    }
    public static class MiniGameOverHistoryDataItem implements Keepable {
        public String user_id;
        public int count;
    }

    public static class LevelInfo implements Keepable {
        public Level level;
        public String levelInfo;
        public String gameType;
        public String score;
    }

    public static class Level implements Keepable {
        public int score;
        public int val;
        public int star;
    }

    public static class OldLevel implements Keepable {
        public int star;
        public int val;
    }

    public static class ScoreData implements Keepable {
        public OldLevel oldLevelInfo;
        public LevelInfo levelInfo;
        public int changeVal;
        public String msg = "";
        public String otherMsg = "";
    }

    /**
     * Returns the localized opponent-gave-up text only for that reason; any other reason gives
     * null, and so does a null game_data or gameOver, whose exception is caught.
     */
    public String overReason() {
        try {
            if (TextUtils.equals(game_data.gameOver.winReason, USER_GIVE_IP)) {
                return MessageUtils.getString(R.string.mini_game_v2_opponent_give_up);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a null winUserId and
     * returns true.
     */
    public boolean isWin(String id) {
        try {
            return TextUtils.equals(id, game_data.gameOver.winUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null or empty winUserId counts as a tie; if reading it throws, the result is false.
     */
    public boolean isTie() {
        try {
            return TextUtils.isEmpty(game_data.gameOver.winUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The loop does not stop at a match, so the last matching entry wins; e.g. winCounts
     * [{u1,3},{u2,5}] with uid u2 returns 5, and no match returns 0.
     */
    public int getScoreFromHistory(String uid) {
        final int HOLDER_INDEX = 0;
        int[] holder = new int[]{0};
        ArrayList<MiniGameOverHistoryDataItem> items = history_data.winCounts;
        if (!ToolKit.isCollectionEmpty(items)) {
            for (MiniGameOverHistoryDataItem item : items) {
                if (TextUtils.equals(item.user_id, uid)) {
                    holder[HOLDER_INDEX] = item.count;
                }
            }
        }
        return holder[HOLDER_INDEX];
    }
}
