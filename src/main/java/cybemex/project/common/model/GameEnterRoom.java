/*
 * Groups the values sent to enter a game room: room id, password, token, types, the entering
 * user's profile and an extra block. Unlike its siblings, this class does not implement Keepable.
 */
package cybemex.project.common.model;

public class GameEnterRoom {

    public String room_id;
    public String password;
    public String token;
    public String type;
    public String child_type;
    /**
     * The only top-level string given a default, "", so it is non-null when left unset.
     */
    public String from = "";
    public GameEnterRoomItem user;
    public GameExtra extra;

    public static class GameEnterRoomItem {
        public String id;
        public String name;
        public String avatar;
        public int sex;
        public int level;
        public int experience;
    }

    public static class GameExtra {
        public String pt;
        public String lg;
        public String tz;
        public String invitee;
        public String inviter;
        public int v;
        public int sv;
    }
}
