/*
 * Holds the fields for a user change at game over: type, change_type, from_user, game type, icon
 * and name. The nested data object holds another game type and a mini-game config taken from
 * ServerGet.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.ServerGet;

public class MiniGameChangeUserAtGameOver implements Keepable {
    public String type;
    public String change_type;
    public String from_user;
    public String game_type;
    public MiniGameChangeUserAtGameOverData data;

    public String icon;
    public String name;

    public static class MiniGameChangeUserAtGameOverData implements Keepable {
        public String game_type;
        public ServerGet.ServerGetMiniGame mini_game_cfg;
    }

}
