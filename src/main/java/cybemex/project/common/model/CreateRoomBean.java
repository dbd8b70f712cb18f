/*
 * Holds the room id, password and server string of a room.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class CreateRoomBean implements Keepable {
    public String room_id;
    public String password;
    public String server;
}
