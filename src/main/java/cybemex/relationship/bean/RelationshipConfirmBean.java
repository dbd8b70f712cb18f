/*
 * Data holder for a relationship confirmation: who sent it (name, image, user id), the relation
 * details, a keepsake string and the remaining time.
 */
package cybemex.relationship.bean;

import com.mirezo.action.Keepable;

import cybemex.project.guard.event.UserIdsListBean;

public class RelationshipConfirmBean implements Keepable {

    public FromUser from_user;
    public UserIdsListBean.RelationItem relation_info;
    public String keepsake;
    public int left_time;

    public class FromUser implements Keepable {
        public String name;
        public String image;
        public String user_id;
    }

}
