/*
 * System notice with a type and a data block holding a notify type, a gift update, a user count,
 * the time left and a room id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.exhibition.gift.GiftEvent;

public class ServerActionSystemNotify implements Keepable {

    public String type;
    public BuountyGoData data;

    public static class BuountyGoData implements Keepable {
        public String notify_type;
        public GiftEvent.GiftUpdate data;
        public long user_count;
        public long left_time;
        public String room_id;
    }

}
