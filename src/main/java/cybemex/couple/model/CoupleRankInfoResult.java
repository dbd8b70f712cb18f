/*
 * Holds a couple ranking result: the pair in user_info and target_info, the ranked couples in
 * datas, a total, the caller's own couple info, and the caller's own rank index and score.
 * CoupleUserInfo here is a separate type from CoupleInfoResult.CoupleUserInfo and adds avatar_box.
 */
package cybemex.couple.model;

import com.nornedex.AvatarBox;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.couple.CoupleInfoResult;

public class CoupleRankInfoResult implements Keepable {

    public CoupleUserInfo user_info;
    public CoupleUserInfo target_info;

    public ArrayList<CoupleRankInfo> datas;

    public String _id;

    public int total;

    public CoupleInfoResult self_couple_info;

    /**
     * Starts at -1, and myRankScore starts at 0, until values are assigned.
     */
    public int myRankIndex = -1;

    public int myRankScore = 0;

    /**
     * Checks user_info first and checks target_info only if user_info did not match. A null side
     * is skipped, so when both are null the result is false.
     */
    public boolean isSelfCp() {
        boolean result = false;
        if (user_info != null) {
            result = GlobalUserState.INSTANCE.isSelf(user_info._id);
        }
        if (!result && target_info != null) {
            result = GlobalUserState.INSTANCE.isSelf(target_info._id);
        }
        return result;
    }

    public static class CoupleUserInfo  implements Keepable {
        public String _id;
        public String image;
        public int uid;
        public String name;
        public int sex;
        public AvatarBox avatar_box;
    }

    public static class CoupleRankInfo implements Keepable {

        public int score = 0;
        public String pass_days;
        public CoupleHappyVal happy_val;
        public CoupleUserInfo user_info;
        public CoupleUserInfo target_info;
        public String propose_gift_type;
        public String propose_gift_type_view;
        public String _id;


        /**
         * Uses propose_gift_type_view whenever it is non-null, even if it is empty, and falls back
         * to propose_gift_type otherwise.
         */
        public String getGiftType(){
            return propose_gift_type_view != null ? propose_gift_type_view : propose_gift_type;
        }
    }

    public static class CoupleHappyVal implements Keepable {
        public long total = 0;
    }

}
