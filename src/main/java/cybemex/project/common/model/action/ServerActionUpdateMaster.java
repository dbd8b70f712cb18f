/*
 * Master change at an inherited position, with the new master's id, name, numeric uid and avatar.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUpdateMaster extends ServerActionContainsPosition implements Keepable {

    public static final String UPDATE_MASTER = "update_master";

    /**
     * Starts with a new info object whose strings are empty, so uinfo is non-null until replaced.
     */
    public UInfo uinfo = new UInfo();

    public static class UInfo implements Keepable {
        public String id = "";
        public String name = "";
        public int uid;
        public String avatar = "";
    }
}
