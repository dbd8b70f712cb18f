/*
 * Models the full family detail response as a single group object with nested tags, join settings,
 * members, broadcast post, titles, badges and decoration. FamilyMemo.UpdateMemo reads it: it needs
 * at least one member with a user id, compares own_id with the signed-in user to decide ownership,
 * and copies gid, _id, name, short_name, lc_id and title into the memo.
 */
package cybemex.project.common.family.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class FamilyInfoApiResult implements Keepable {

    public FamilyInfoApiResultGroup group;

    public static class FamilyTag implements Keepable {
        public String img;
    }

    /**
     * A new policy starts with p_type and min_level at 1 and min_pop at 0.
     */
    public static class JoinPolicy implements Keepable {
        public int p_type = 1;
        public int min_level = 1;
        public int min_pop;
    }

    public static class FamilyAddSetting implements Keepable {
        public JoinPolicy join_policy = new JoinPolicy();
    }

    public static class FamilyInfoMember implements Keepable {
        public String _id;
        public String image;
        public String name;
        public String user_id;
        public String title;
        public String title_name;
    }

    public static class FamilyInfoBroadCastPoster implements Keepable {
        public String name = "";
        public String title_name = "";
    }

    public static class FamilyInfoBroadCastPost implements Keepable {
        public String text = "";
        public String poster_title = "";
        public FamilyInfoBroadCastPoster poster_info;
    }

    public static class FamilyInfoBroadCast implements Keepable {
        public FamilyInfoBroadCastPost post;
    }

    public static class FamilyInfoTitleDataItem implements Keepable {
        public String title_type;
        public String name;
    }

    public static class FamilyInfoBadgeDataItem implements Keepable {
        public String img;
        public String name;
        public String badge_type;
        public int count;
    }

    public static class FamilyDecor implements Keepable {
        public String group_avatar;
    }

    public static class FamilyInfoTitles implements Keepable {
        /**
         * Starts as an empty list rather than null.
         */
        public List<FamilyInfoTitleDataItem> datas = new ArrayList<>();
    }

    public static class FamilyInfoBadges implements Keepable {
        /**
         * Also starts as an empty list, not null.
         */
        public List<FamilyInfoBadgeDataItem> datas = new ArrayList<>();
    }

    public static class FamilyInfoApiResultGroup implements Keepable {
        /**
         * UpdateMemo returns without changing anything when this is null or empty.
         */
        public ArrayList<FamilyInfoMember> members;
        public String _id;
        public String name;
        public String short_name;
        /**
         * Compared with GlobalUserState's user id; only an exact, non-empty match marks the user
         * as owner.
         */
        public String own_id;
        public long active_point;
        public long badge_active_point;
        public long created_at;
        public long updated_at;
        public int member_count;
        public int level_val = 1;
        public Integer require_count;
        public String gid;
        public String image;
        public String desc;
        public String level;
        /**
         * Defaults to empty. The values owner, deputy and elder make UpdateMemo set the photo
         * flag; any other value clears it.
         */
        public String title = "";
        public String level_image;
        public boolean sended_join_require = false;
        public String lc_id;
        /**
         * A new group always has a setting with its own join policy, so setting.join_policy is
         * non-null until one of them is reassigned.
         */
        public FamilyAddSetting setting = new FamilyAddSetting();
        public int max_members;
        public List<FamilyTag> group_tag;
        public FamilyDecor group_decor;
        public ArrayList<FamilyRoom> attached_rooms_info;
        public String current_title_type;
        public FamilyInfoTitles has_title_types;
        public FamilyInfoBadges badges;
        public FamilyInfoBroadCast broadcast = null;
        public boolean display_group_photo;
        public boolean display_group_feed;
        public String titleTypeName;
    }

}
