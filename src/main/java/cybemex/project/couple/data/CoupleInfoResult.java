/*
 * Describes one couple record: both partners' ids and profiles, relationship status, proposal and
 * marriage times, divorce state, popularity and witnesses. The helper methods answer questions
 * about this record. They compare ids with TextUtils.equals, so null ids compare without throwing.
 */
package cybemex.project.couple.data;

import android.text.TextUtils;

import com.garteria.transport.Transportable;
import com.mirezo.action.Keepable;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

public class CoupleInfoResult implements Transportable, Keepable {
    public String _id;
    public String user_id;
    public String target_id;
    public int status;
    public String propose_gift_type;
    public long popular;
    public long left_divorced_time;
    public String propose_at;
    public String married_at;
    public String divorcing_at;
    public String oath = "";
    public String divorcing_user_id;
    public boolean is_divorce_asker = false;
    public String createed_at;
    public String updated_at;
    public CoupleUserInfo user_info;
    public CoupleUserInfo target_info;
    public ArrayList<WitnessItem> witnesseList;
    public int pass_days;

    public boolean isDivorcing() {
        // A status of -1 marks the couple as divorcing; no other status value is read here.
        return status == -1;
    }

    public boolean selfIsDivorcingAsker() {
        // Compares divorcing_user_id with the logged-in user's id taken from the global user
        // state.
        return TextUtils.equals(divorcing_user_id, GlobalUserState.getGlobalState().getUserId());
    }

    public boolean isSelfCouple(String userId) {
        // Matches the given id against either partner; for example, an id equal to target_id
        // returns true even if user_id differs.
        return TextUtils.equals(userId, user_id) || TextUtils.equals(userId, target_id);
    }

    public static class CoupleUserInfo implements Keepable {
        public String _id;
        public int uid;
        public String image;
        public String name;
        public int sex;
    }

    public static class WitnessItem implements Keepable {
        public String _id;
        public String image;
        public String name;
    }
}
