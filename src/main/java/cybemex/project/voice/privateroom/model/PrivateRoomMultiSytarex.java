/*
 * Invitation data for several target users at once; type is preset to "invite" on each new
 * instance.
 */
package cybemex.project.voice.privateroom.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class PrivateRoomMultiSytarex implements Keepable {
    public String type = "invite";
    public String room_id;
    public String room_type;
    public String room_pw;
    public List<String> target_user_id;

}
