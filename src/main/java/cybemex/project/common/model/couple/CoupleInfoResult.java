/*
 * Holds one couple's state: both partners' profiles, relationship status and timestamps, the
 * proposal gift type, witnesses, oath text and a daily happiness record. A few methods derive
 * answers from these fields: which gift type to show, whether the couple is divorcing, whether a
 * given id belongs to either partner, and whether the current user started the divorce. Timestamps
 * stay as strings, while left_divorced_time and popular are longs.
 */
package cybemex.project.common.model.couple;

import android.text.TextUtils;

import com.garteria.transport.Transportable;
import com.nornedex.AvatarBox;
import com.mirezo.action.Keepable;

import java.util.ArrayList;

import unnamed.CommonHelper;

/**
 * 情侣空间-信息返回
 */
public class CoupleInfoResult implements Keepable, Transportable {
    public CoupleUserInfo user_info;
    public CoupleUserInfo target_info;
    public long left_divorced_time;

    /**
     * isDivorcing compares status against this value; no other status value is interpreted in this
     * class.
     */
    public static final int DIVORCING = -1;   // -1 离婚中
    public int pass_days;
    public int status;       //请关注 isDivorcing();
    public long popular; //人气
    public int couple_home_warm;
    public String married_at;
    public String propose_at;
    public String updated_at;
    public String createed_at;
    public String target_id;
    public String user_id;
    public String _id;

    public String propose_gift_type;
    public String propose_gift_type_view;
    public String divorcing_at;
    public String divorcing_user_id;      //离婚提议方


    /**
     * Prefers the view value whenever it is non-null, even if it is empty. Only a null
     * propose_gift_type_view falls back to propose_gift_type.
     */
    public String getGiftType(){
        if(this.propose_gift_type_view != null){
            return this.propose_gift_type_view;
        }
        return this.propose_gift_type;
    }

    public boolean isDivorcing() {
        return this.status == DIVORCING; //离婚中
    }

    public ArrayList<WitnessItem> witnesseList;

    public static class WitnessItem implements Keepable {
        public String name;
        public String image;
        public String _id;
    }

    //告白语
    public String oath = "";
    /**
     * A stored flag, separate from selfIsDivorcingAsker, which derives its answer from
     * divorcing_user_id instead.
     */
    public boolean is_divorce_asker = false;
    public CoupleHappyVal happy_val;

    /**
     * A freshly built value reads as unfinished, with zero progress and an empty say-hi list;
     * field_geted starts null.
     */
    public static class CoupleHappyVal implements Keepable {
        //今日是否完成
        public boolean today_task_finish = false;
        //当前值
        public long curr_val = 0;
        public FieldGeted field_geted;
        public long total = 0;
        //所有已经打招呼的id
        public ArrayList<String> say_hi_ids = new ArrayList<String>();
    }



    public class FieldGeted implements Keepable {
        public int base_double_say_hi = 0;
        public int add_receive_gift = 0;
        public int base_receive_gift = 0;
        public int add_double_send_gift = 0;
        public int add_double_play_game = 0;
        public int base_double_play_game = 0;
        public int base_double_send_gift = 0;
    }

    public static class CoupleUserInfo implements Keepable {
        public String name;
        public AvatarBox avatar_box;
        public String image;
        public int uid;
        public int sex;
        public String _id;
    }

    /**
     * @param currentId
     * @return true 如果该用户是这对情侣中的一方
     */
    public boolean isSelfCouple(String currentId) {
        // TextUtils.equals treats two nulls as equal, so a null currentId returns true when
        // user_id (or target_id) is also null.
        if (TextUtils.equals(currentId, user_id)) {
            return true;
        }
        if (TextUtils.equals(currentId, target_id)) {
            return true;
        }
        return false;
    }


    //我是离婚发起方吗？
    public boolean selfIsDivorcingAsker() {
        // CommonHelper.isCurrentUser decides the answer, and it is checked against
        // divorcing_user_id rather than user_id or target_id.
        return CommonHelper.isCurrentUser(divorcing_user_id);
    }

    public int add_double_play_game_max;

    public boolean is_close_achievement;
    public boolean is_any_blocked;

}
