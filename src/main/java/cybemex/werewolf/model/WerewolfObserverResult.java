/*
 * One page of observer room listings with its paging counters and the room items, marked Keepable
 * like the item type.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class WerewolfObserverResult implements Keepable {
    public int limit;
    public int page;
    public int skip;
    public int total;
    public int pages;
    public List<WerewolfObserverRoomItem> rooms;
}
