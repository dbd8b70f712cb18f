/*
 * Holds a target user id, a type, a special flag and a list of Relations entries.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

import cybemex.project.guard.event.UserIdsListBean;

public class StartNexusBean implements Keepable {
    public boolean is_special;
    public String type;
    public String target_user_id;
    public List<Relations> relations;


    /**
     * Relations is an inner, non-static class, so each instance is tied to an enclosing
     * StartNexusBean and cannot be built with a plain new Relations() outside one.
     */
    public class Relations implements Keepable {
        public UserIdsListBean.RelationName name;
        public boolean is_special;
        public String image;
        public String type;
    }
}
