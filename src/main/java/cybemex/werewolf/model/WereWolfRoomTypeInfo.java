/*
 * Wraps a list of room types, each with a name, a child type and a level string.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WereWolfRoomTypeInfo implements Keepable {

    public List<WereWolfRoomType> werewolf_room_types;

    public static class WereWolfRoomType implements Keepable {
        public String name;
        public String child_type;
        public String level;
    }
}
