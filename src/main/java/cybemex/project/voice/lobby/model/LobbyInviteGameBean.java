/*
 * Serializable data for a game invite: the game, the inviter and a position. Game holds type,
 * name, icon, uuid, invite id and an expire time. Inviter holds name, id and avatar. Strings
 * default to empty, and each class gives a toString that nests the inner objects' output.
 */
package cybemex.project.voice.lobby.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class LobbyInviteGameBean implements Serializable, Keepable {

    public Game game;
    public Inviter inviter;
    public int position;


    @Override
    public String toString() {
        return "LobbyInviteGameBean{" +
                "game=" + game +
                ", inviter=" + inviter +
                ", position=" + position +
                '}';
    }


    public static class Game implements Serializable, Keepable {

        public String type = "";
        public String name = "";
        public String icon = "";
        public String uuid = "";
        /**
         * Keeps 10000 unless a value is assigned.
         */
        public int expire_time = 10000;
        public String invite_id = "";

        @Override
        public String toString() {
            return "Game{" +
                    "type='" + type + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", expire_time=" + expire_time +
                    ", invite_id='" + invite_id + '\'' +
                    '}';
        }
    }

    public static class Inviter implements Serializable, Keepable {

        public String name = "";
        public String id = "";
        public String avatar = "";

        @Override
        public String toString() {
            return "Inviter{" +
                    "name='" + name + '\'' +
                    ", id='" + id + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }
    }
}
