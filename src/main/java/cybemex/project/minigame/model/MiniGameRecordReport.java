package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

/**
 * The body that MiniGamesApiManager.fetchGameRank sends, serialized by Gson. No caller fills it
 * yet, so it holds no fields.
 */
public class MiniGameRecordReport implements Keepable {
}
