/*
 * Plain data for one listed room: ids, owner, title and image, activity and popularity counts,
 * password and status flags, level limit and start time. String fields start as empty rather than
 * null, and numbers as zero.
 */
package cybemex.werewolf.model;

import com.mirezo.action.Keepable;

public class WerewolfObserverRoomItem implements Keepable {

    public String child_type = "";
    public int room_exp;
    public String room_id = "";
    public String owner_type = "";
    public String created_at = "";
    public String type = "";
    public String level = "";
    public String owner_id = "";
    public String title = "";
    public String image = "";
    public int active_count;
    public String name = "";

    public int userCount;
    public int pop;
    public int pop_dur;
    public int like;
    public int like_dur;
    public boolean needPassword;
    public int roomStatus;
    public int limit_level;
    public long start_time;

    public String role_detail = "";
}
