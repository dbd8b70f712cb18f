/*
 * Holds one page of a room listing: the paging values total, pages, limit, skip and page, plus the
 * rooms on it with counts, image, name, status and child type.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class AvalonRoomList implements Keepable {
    public int total;
    public int pages;
    public ArrayList<RoomsItem> rooms;
    public int limit;
    public int skip;
    public int page;

    /**
     * RoomsItem is an inner class, not a static one, so new instances need an enclosing
     * AvalonRoomList.
     */
    public class RoomsItem implements Keepable {
        public int watchCount;
        public String image;
        public String room_id;
        public int userCount;
        public String name;
        public int roomStatus;
        public int unlocked_count;
        public String child_type;
        public int playing;
    }
}
