/*
 * Holds a type, room id and password plus battle team info, whose game config gives a type, a name
 * and a trainable flag.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class DisConnectInfoResult implements Keepable {

    public String type;
    public String room_id;
    public String password;
    public SudBattleTeam sud_battle_team;

    /**
     * SudBattleTeam is an inner class, not a static one, unlike GameConfig, so it needs an
     * enclosing instance.
     */
    public class SudBattleTeam implements Keepable {
        public boolean has_sud_battle_team = false;
        public GameConfig game_config;
    }

    public static class GameConfig implements Keepable {
        public String type;
        public String name;
        public boolean trainable = false;
    }
}
