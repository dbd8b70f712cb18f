/*
 * Holds a list of rooms. Each room has an _id, a title, a room_id and a cover, which holds an
 * image id and a url.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class MiniGameRoomList implements Keepable {
    public List<MiniGameRoomListItem> rooms;

    public static class MiniGameRoomListItem implements Keepable {
        public String _id;
        public String title;
        public String room_id;
        public MiniGameRoomListItemCover cover;
    }

    public static class MiniGameRoomListItemCover implements Keepable {
        public String image_id;
        public String url;
    }
}
