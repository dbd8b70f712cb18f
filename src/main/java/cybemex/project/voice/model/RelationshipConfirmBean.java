/*
 * Carries a request from another user: the sender's image, name and id, a keepsake string, an
 * integer left_time and relation info typed as UserIdsListBean.RelationItem.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import cybemex.project.guard.event.UserIdsListBean;

public class RelationshipConfirmBean implements Keepable {
    public FromUser from_user;
    public String keepsake;
    public int left_time;
    public UserIdsListBean.RelationItem relation_info;

    public class FromUser implements Keepable {
        public String image;
        public String name;
        public String user_id;
    }
}
