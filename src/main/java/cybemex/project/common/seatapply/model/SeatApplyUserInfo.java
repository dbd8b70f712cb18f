/*
 * Public-field data holder for seat applications: a message, one applicant, and a list of
 * applicants, each with user id, name, avatar and dest_position.
 */
package cybemex.project.common.seatapply.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class SeatApplyUserInfo implements Keepable, Serializable {
    public String message;
    public SeatApplyUser userApplyList;
    public List<SeatApplyUser> applySeatList;

    public static class SeatApplyUser implements Keepable {
        public String user_id;
        public String name;
        public String avatar;
        public int dest_position;
    }
}
