package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

/**
 * What a player chose after a game (socket): play again, another opponent or another game.
 */
public class MiniGameReplay implements Keepable {
    public String user_id;
    public boolean replay;
    public boolean change_oppo;
    public boolean change_game;
}
