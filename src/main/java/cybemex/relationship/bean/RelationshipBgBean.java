/*
 * Holds the backgrounds list. Each inner item pairs a background string and url with usage flags,
 * DIY counters that start at zero, a level_limit kept as a String and a name typed from
 * UserIdsListBean.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.guard.event.UserIdsListBean;

public class RelationshipBgBean implements Keepable {
    public List<RelationshipBgBeanItem> backgrounds;

    public class RelationshipBgBeanItem implements Keepable {
        public String background;
        public int diy_total = 0;
        public int diy_leave_count = 0;
        public boolean is_diy;
        public boolean is_using;
        public boolean is_can_use;
        public String type;
        public String level_limit;
        public UserIdsListBean.RelationName name;
        public String url;
    }
}
