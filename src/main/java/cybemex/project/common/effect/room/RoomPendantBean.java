/*
 * Deserialized list of room pendants, each with a room type, a jump link and a picture URL.
 */
package cybemex.project.common.effect.room;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class RoomPendantBean implements Keepable {


    public ArrayList<RoomItem> arr;

    public static class RoomItem implements Keepable {

        public String room_type;
        public String jump_link;
        public String pic_url;
    }
}
