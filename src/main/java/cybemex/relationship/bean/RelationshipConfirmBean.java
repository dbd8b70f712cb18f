package cybemex.relationship.bean;

import base.DataBean;

import cybemex.project.guard.event.UserIdsListBean;

public class RelationshipConfirmBean implements DataBean {

    public FromUser from_user;
    public UserIdsListBean.RelationItem relation_info;
    public String keepsake;
    public int left_time;

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * RelationshipConfirmBean.
     */
    public class FromUser implements DataBean {
        public String name;
        public String image;
        public String user_id;
    }

}
