/*
 * Carries one relationship's state: the relation entry and status, day, level and exp counters,
 * background and keepsake strings, the users and keepsakes lists, an apply_remove_user string and
 * a remove countdown, plus the display fields declared from fromPhoto on. Photo and UsersListItem
 * are static nested classes, so each can be created without an enclosing RelationshipDetailsBean.
 */
package cybemex.relationship.bean;

import com.nornedex.AvatarBox;
import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.guard.event.UserIdsListBean;

public class RelationshipDetailsBean implements Keepable {
    public UserIdsListBean.RelationItem relation;
    public String apply_remove_user;
    public int status;
    public int days;
    public int level;
    public String background;
    public String keepsake;
    public int exp;
    public int today_exp;
    public String time;//关系建立时间
    public List<UsersListItem> users;
    public List<String> keepsakes;
    public String diy_background;
    /**
     * An int, so it reads 0 when it is never set.
     */
    public int left_remove_time;
    /**
     * The two partners as the intimate space shows them, and its counters and background.
     */
    public Photo fromPhoto;
    public Photo toPhoto;
    public int blessCount;
    public int relationalDays;
    public int anniversaryCount;
    public int happyTimes;
    public String bgType;
    public String bgUrl;
    public String bgName;
    public String bgId;
    /**
     * False until set; the int counters above likewise start at 0.
     */
    public boolean vipExpired;

    public static class Photo implements Keepable {
        public String photo;
        public String uid;
        public int sex;
        public String name;
    }

    public static class UsersListItem implements Keepable {
        public String _id;
        public String name;
        public String image;
        public UserIdsListBean.RelationName relation_name;
        public String avatar_box;
        public AvatarBox.AvatarColor color;
    }
}
