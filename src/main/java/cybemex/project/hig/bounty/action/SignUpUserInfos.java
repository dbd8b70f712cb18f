/*
 * Holds a list of sign-up user entries. Each entry has an id, uid, name, image, honor display data
 * and VIP details with a meta record.
 */
package cybemex.project.hig.bounty.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class SignUpUserInfos implements Keepable {
    public ArrayList<SingUpData> userInfos;

    /**
     * Static, so entries exist on their own. HonorInfo and VipWerewolf are inner classes of it,
     * and Meta is inner to VipWerewolf, so a Meta needs a VipWerewolf, which needs a SingUpData.
     */
    public static class SingUpData implements Keepable {
        public String id;
        public int uid;
        public String name;
        public String image;
        public HonorInfo honor_info;

        public VipWerewolf vip_werewolf;

        public class HonorInfo implements Keepable {
            public String honor_cover_image;
            public String honor_base_image;
            public String honor_message;
        }

        public class VipWerewolf implements Keepable{
            public int exp;
            public boolean active;
            public int vip_type;
            public boolean expire_at;
            public Meta meta;

            public class Meta implements Keepable{
                public String vip_log_id;
                public String updated_at;
                public String store_type;
                public String active_at;
            }
        }
    }

}
