/*
 * Plain data holders with public fields and no logic: a list of users, each with an id, a position
 * and nested user info. All three classes are marked Keepable.
 */
package cybemex.norlevik.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class FlightChairUserInfo implements Keepable {
    public static class FlightChairUser implements Keepable {
        public String user_id;
        public int position;
        public UserInfo user_info;
    }

    public static class UserInfo implements Keepable {
        public int uid;
    }

    public List<FlightChairUser> users;
}
