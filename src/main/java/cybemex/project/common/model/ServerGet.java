/*
 * Public-field holder for a room description: identifiers, a password flag, display data, member
 * counts and images, plus optional mini-game, inviter/invitee and opponent sub-objects. room_id,
 * password, display_room_id and et start as empty strings, so an unset one reads as "" rather than
 * null.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.minigame.model.MiniGameTip;

public class ServerGet implements Keepable {
    public String type;
    public String room_id = "";
    public boolean password_needed = false;
    public String password = "";
    public String display_room_id = "";
    public String server;
    public String title;
    public String level;
    public String et = "";
    public String child_type;
    public String background;
    public long popular;
    public long user_count;
    public long active_count;
    public ArrayList<String> user_images;
    public ServerGetMiniGame mini_game;
    public boolean open_new_merry;
    public ServerGetExtra extra;
    public boolean jump_enter;
    public String extraData;
    public MiniGameOpponent oppo;
    /**
     * download and single_url default to "" and landscape to false, while tips stays null until
     * set.
     */
    public static class ServerGetMiniGame implements Keepable {
        public String url;
        public String name;
        public String game_id;
        public String icon;
        //现在非必传
        public String download = "";
        public String single_url = "";
        public boolean landscape = false;
        public ArrayList<MiniGameTip> tips;
    }

    public static class ServerGetExtra implements Keepable {
        public String inviter;
        public String invitee;
    }
    public static class MiniGameOpponent implements Keepable{
        public String id;
        public String name;
        public int sex;
        public String avatar;
    }
}
