/*
 * One blessing record: who sent it (user_id with user_info), how many were sent, which couple it
 * targets, the gift type, a popular value and a status code.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.couple.CoupleInfoResult;

public class CoupleBlessingListItem  implements Keepable {
    public String _id;
    public int send_count;
    public String couple_info_id; // cp 信息 id
    public String user_id;
    public String created_at;
    public String updated_at;
    public String gift_type;
    public long popular;
    public CoupleInfoResult.CoupleUserInfo user_info;
    public int status;
}
