/*
 * Pairs a user's greeting card data with a card style config. UserInfo carries identity, birthday,
 * event number, greeting words and push times, and BlessConfig carries image, type, name and
 * background.
 */
package cybemex.project.chat.bless;

import com.mirezo.action.Keepable;

import java.util.List;

public class BlessCardInfo implements Keepable {

    public UserInfo user;

    public BlessConfig bless_config;

    public static class UserInfo implements Keepable {
        public String user_id;
        public String name;
        public String image;
        /**
         * The birthday is kept as a number here and also as text in birthday_str.
         */
        public long birthday_time;
        public String birthday_str;
        public String theme_type;
        public String event_id;  //活动编号
        public String words;  //祝福语
        public String action_type;
        public List<Long> valid_send_times; //推送时间列表

    }

    public static class BlessConfig implements Keepable {
        public String image;
        public String type;
        public String name;
        public String background;
    }
}
