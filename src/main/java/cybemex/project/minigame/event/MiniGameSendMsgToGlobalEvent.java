/*
 * Pairs a payload string, set through the constructor, with a type field that starts as
 * play_mini_game.
 */
package cybemex.project.minigame.event;

import com.mirezo.action.Keepable;

public class MiniGameSendMsgToGlobalEvent implements Keepable {
    public String type = "play_mini_game";
    public String payload;
    public MiniGameSendMsgToGlobalEvent(String payload) {
        this.payload = payload;
    }
}
