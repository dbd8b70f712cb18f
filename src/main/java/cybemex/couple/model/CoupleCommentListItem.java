/*
 * One comment with its author's info and a status code; canDelete starts as false.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.couple.CoupleInfoResult;

public class CoupleCommentListItem implements Keepable {
    public String _id;
    public String text;
    public String couple_info_id;
    public String user_id;
    public String created_at;
    public String updated_at;
    public CoupleInfoResult.CoupleUserInfo user_info;
    public int status;
    public boolean canDelete = false;
    /**
     * Null or "0" means not pinned; CoupleFragmentCallback.onUpTopClick pins or unpins the comment
     * based on this value.
     */
    public String top_time;
}
