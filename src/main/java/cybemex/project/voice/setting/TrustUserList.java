/*
 * Holds a list of trusted users, each carrying a name, image, sex, uid and optional special-id
 * info used to pick the id shown.
 */
package cybemex.project.voice.setting;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;

public class TrustUserList implements Keepable {

    public List<TrustUser> users;


    public static class TrustUser implements Keepable {
        public String _id;
        public String name;
        public String image;
        public EnterRoomResult.SpecialId special_id_info;
        public int sex;
        public int uid;


        /**
         * A positive special id wins over uid; for example, sid 0 or null info returns uid.
         */
        public int getShowUid() {
            if (special_id_info != null && special_id_info.sid > 0) {
                return special_id_info.sid;
            } else {
                return uid;
            }
        }

    }

}
