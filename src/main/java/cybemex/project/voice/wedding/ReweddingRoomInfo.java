/*
 * Describes one wedding room's setup: the two partner IDs, status, room, start and server times,
 * revisit details and popularity gains. isSelfCouple tells whether a given user ID is either
 * partner.
 */
package cybemex.project.voice.wedding;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.util.List;

// setup info of a wedding room
public class ReweddingRoomInfo implements Keepable {

    public String combo_id;
    public String user_id; // couple id
    public String target_id; // couple id
    public String couple_info_id;
    /**
     * Starts at -1 rather than the int default 0, so an unassigned status reads differently from
     * 0.
     */
    public int status = -1;
    public String room_id;
    public ReweddingInfo revisit_info;
    public long start_time;
    public long server_time;
    public ReweddingPopularInfo now_popular;

    /**
     * TextUtils.equals is true for two nulls, so a null selfId matches whenever user_id or
     * target_id is also null.
     */
    public boolean isSelfCouple(String selfId) {
        return TextUtils.equals(selfId, user_id) || TextUtils.equals(selfId, target_id);
    }

    public static class ReweddingInfo implements Keepable {
        public List<String> witness;
        public String emcee_id;
        public ReweddingTask task_info;
    }

    public static class ReweddingTask implements Keepable {
        public List<String> is_send;
    }

    public static class ReweddingPopularInfo implements Keepable {
        public long popular_sum_add;
        public long popular_user_add;
        public long popular_target_add;
    }
}
