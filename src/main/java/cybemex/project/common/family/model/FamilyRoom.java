/*
 * A room attached to a family: id, level as both text and integer, title, image, user count,
 * cover, an attached flag, and child and type names. The nested FamilyRoomInfo carries pop and
 * like counts, and it is serializable as well.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

import cybemex.project.voice.model.VoiceRoomBackGroundApiResult;

public class FamilyRoom implements Keepable, Serializable {
    public String room_id;
    public String level;
    public int lv;
    public String title;
    public String image;
    public int userCount;
    public VoiceRoomBackGroundApiResult.Cover cover;
    public FamilyRoomInfo info;
    public boolean attached_group;
    public String child_type;
    public String type_name;

    public static class FamilyRoomInfo implements Keepable, Serializable {
        public long pop;
        public long like;
    }
}
