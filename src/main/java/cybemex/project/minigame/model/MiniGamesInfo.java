/*
 * Holds a list of game_infos, each naming a game, a notifyType integer, a winning user and a
 * losing user.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class MiniGamesInfo implements Keepable{
    public static class GamesInfo implements Keepable{
        public String gameName;
        public int notifyType;
        public String winUser;
        public String lostUser;
    }
    public ArrayList<GamesInfo> game_infos;
}
