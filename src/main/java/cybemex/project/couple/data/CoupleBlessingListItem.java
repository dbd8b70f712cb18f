/*
 * Holds one blessing entry for a couple: its sender, gift type, status, timestamps, sender profile
 * and popularity count.
 */
package cybemex.project.couple.data;

import com.mirezo.action.Keepable;

public class CoupleBlessingListItem implements Keepable {
    public String _id;
    public String couple_info_id;
    public String user_id;
    public String gift_type;
    public int status;
    public String created_at;
    public String updated_at;
    public CoupleInfoResult.CoupleUserInfo user_info;
    public int popular;
}
