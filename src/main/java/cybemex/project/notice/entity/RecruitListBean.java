package cybemex.project.notice.entity;

import com.mirezo.action.Keepable;
import cybemex.project.common.model.UserInfoResult;

import java.util.List;

/**
 * A page of the users who applied to help run an activity.
 */
public class RecruitListBean implements Keepable {

    public List<DocsBean> docs;

    public static class DocsBean implements Keepable {
        public String user_id;
        public String name;
        public String sex;
        public String image;
        //sponsor, partner, host or grapher
        public String type;
        public String comment;
        public UserInfoResult.Privacy privacy;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getImage() {
            return image;
        }

        public UserInfoResult.Privacy getPrivacy() {
            return privacy;
        }
    }
}
