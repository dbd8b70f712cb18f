/*
 * Holds one comment on a couple: author, text, status, timestamps and author profile, plus a local
 * canDelete flag that defaults to false.
 */
package cybemex.project.couple.data;

import com.mirezo.action.Keepable;

public class CoupleCommentListItem implements Keepable {
    public String _id;
    public String couple_info_id;
    public String user_id;
    public String text;
    public int status;
    public String created_at;
    public String updated_at;
    public CoupleInfoResult.CoupleUserInfo user_info;
    public boolean canDelete = false;
}
