package cybemex.project.notice.entity;

import com.mirezo.action.Keepable;

import java.util.List;

/**
 * A page of the users who joined an activity; code 1000 is success.
 */
public class ActivityJoinUserBean implements Keepable {

    public Integer code;
    public DataBean data;

    public static class DataBean implements Keepable {
        public List<DocsBean> docs;

        public static class DocsBean implements Keepable {
            public String user_id;
            public String name;
            public String image;
            public String signature;

            public String getUser_id() {
                return user_id;
            }
        }
    }
}
