/*
 * Serializable snapshot of a user in a room: string id, numeric uid, name, avatar URL, seat
 * position and special id info, filled by one of three constructors.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.common.model.EnterRoomResult;

public class VoiceSimpleUserBean implements Serializable, Keepable {

    public VoiceSimpleUserBean() {
    }

    /**
     * uid keeps its field default of 0 with this constructor.
     */
    public VoiceSimpleUserBean(String userId, String userName, String headUrl, int position, EnterRoomResult.SpecialId specialId) {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.position = position;
        this.special_id_info = specialId;
    }

    public VoiceSimpleUserBean(String userId, int uid, String userName, String headUrl, int position, EnterRoomResult.SpecialId specialId) {
        this.userId = userId;
        this.uid = uid;
        this.userName = userName;
        this.headUrl = headUrl;
        this.position = position;
        this.special_id_info = specialId;
    }

    /**
     * The string fields start as empty strings, so a no-arg instance has no null strings;
     * special_id_info starts as null and position as 0.
     */
    public String userId = "";
    public int uid = 0;
    public String userName = "";
    public String headUrl = "";
    public int position;
    public EnterRoomResult.SpecialId special_id_info;//特殊用户

}
