/*
 * Holds a datas list of BlessingsInFo records, each with ids, gift fields, a send_count, a boxed
 * Long time that stays null when unset, exp and a nested UserInfo. Both nested classes are inner,
 * not static, so creating one needs an enclosing BlessingsListBean.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class BlessingsListBean implements Keepable {
    public ArrayList<BlessingsInFo> datas;

    public class BlessingsInFo implements Keepable {
        public String _id;
        public String nexus_id;
        public String user_id;
        public String gift_card_id;
        public String gift_type;
        public int send_count;
        public Long time;
        public String created_at;
        public String updated_at;
        public int exp;
        public String __v;
        public UserInfo user_info;
    }

    public class UserInfo implements Keepable {
        public String id;
        public String name;
        public String image;
    }
}
