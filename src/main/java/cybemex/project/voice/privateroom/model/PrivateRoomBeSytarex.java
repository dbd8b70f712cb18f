/*
 * A plain data holder for a private-room invitation: the room's id, password and type, the
 * inviting and target user ids, and the inviter's profile.
 */
package cybemex.project.voice.privateroom.model;

import com.mirezo.action.Keepable;

public class PrivateRoomBeSytarex implements Keepable {

    public String room_id;
    public String invite_user_id;
    public String target_user_id;
    public String room_pw;
    public String room_type;

    /**
     * Nested profile of a user, with sex held as an int code.
     */
    public static class PrivateRoomSytarexUser implements Keepable {
        public String id;
        public String name;
        public String avatar;
        public int sex;
    }

    public PrivateRoomSytarexUser invite_user;


}
