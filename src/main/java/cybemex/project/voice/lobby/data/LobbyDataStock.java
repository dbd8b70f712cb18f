/*
 * Keeps lobby data in one process-wide instance: the mini game list, the sud game list, score
 * configs and system messages keyed by reference id. refreshMiniGames fills the lists. getIcon and
 * getMaxInviteCount read them. destroy empties the game lists and messages and clears the
 * instance, so the next getInstance call builds a new one.
 */
package cybemex.project.voice.lobby.data;

import android.text.TextUtils;

import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.minigame.model.MiniGamesListResult;
import cybemex.project.voice.ds.LimitMap;

public class LobbyDataStock implements Destroyable {

    public List<MiniGameItem> mMiniGameItems = new ArrayList<>();
    public List<MiniGameItem> mSudGameItems = new ArrayList<>();
    public List<List<Integer>> mConfig = new ArrayList<>();

    private static LobbyDataStock instance;

    private LimitMap<String, SystemMessageItem> messageMap = new LimitMap<>();

    private LobbyDataStock() {
    }

    public static LobbyDataStock getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (LobbyDataStock.class) {
                if (instance == null) {
                    instance = new LobbyDataStock();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the message under refID, and getLatestMessage reads it back with the same key.
     */
    public void addMessage(String refID, SystemMessageItem messageItem) {
        messageMap.put(refID, messageItem);
    }

    public Collection<SystemMessageItem> getAllInviteMessages() {
        return messageMap.values();
    }

    public SystemMessageItem getLatestMessage(String refID) {
        return messageMap.get(refID);
    }

    @Override
    public void destroy() {
        mMiniGameItems.clear();
        mSudGameItems.clear();
        messageMap.clear();
        instance = null;
    }

    public void refreshMiniGames(MiniGamesListResult result) {
        // Each list is replaced only when the result holds a non-empty one, so an empty games list
        // from a result keeps the previous items. For example, games [] with sud_games [x] changes
        // only mSudGameItems.
        if (result != null) {
            if (!ToolKit.isCollectionEmpty(result.games)) {
                mMiniGameItems.clear();
                mMiniGameItems.addAll(result.games);
            }
            if (!ToolKit.isCollectionEmpty(result.sud_games)) {
                mSudGameItems.clear();
                mSudGameItems.addAll(result.sud_games);
            }

            // mini_game_scores is checked for null before cfgs is read.
            if (result.mini_game_scores != null && !ToolKit.isCollectionEmpty(result.mini_game_scores.cfgs)) {
                mConfig.clear();
                mConfig.addAll(result.mini_game_scores.cfgs);
            }
        }
    }

    /**
     * Unlike the result overload, a non-null empty list here clears the stored items; null leaves
     * them unchanged.
     */
    public void refreshMiniGames(List<MiniGameItem> miniGameItems, List<MiniGameItem> sudGameItems) {
        if (miniGameItems != null) {
            mMiniGameItems.clear();
            mMiniGameItems.addAll(miniGameItems);
        }
        if (sudGameItems != null) {
            mSudGameItems.clear();
            mSudGameItems.addAll(sudGameItems);
        }
    }

    /**
     * Searches mini games before sud games and returns the first item whose type matches.
     * TextUtils.equals treats two nulls as equal, so a null gameType matches an item with a null
     * type. Returns null when nothing matches.
     */
    public MiniGameItem getIcon(String gameType) {
        for (MiniGameItem miniGameItem : mMiniGameItems) {
            if (TextUtils.equals(miniGameItem.type, gameType)) {
                return miniGameItem;
            }
        }

        for (MiniGameItem sudGameItem : mSudGameItems) {
            if (TextUtils.equals(sudGameItem.type, gameType)) {
                return sudGameItem;
            }
        }

        return null;
    }

    /**
     * Counts only mini game items, not sud games.
     */
    public int getMaxInviteCount() {
        if (mMiniGameItems == null) {
            return 0;
        }
        return mMiniGameItems.size();
    }
}
