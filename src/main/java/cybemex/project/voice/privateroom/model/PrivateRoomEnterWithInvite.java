/*
 * Data for entering a room by invite: room id, password, game type and a list of ids.
 */
package cybemex.project.voice.privateroom.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class PrivateRoomEnterWithInvite implements Keepable {
    public String room_id;
    public String password;
    public String gameType;
    public List<String> ids;
}
