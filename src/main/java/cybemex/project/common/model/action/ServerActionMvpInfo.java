/*
 * Holds two VoteMember records, from and peer, and a string-keyed map of VoteMemberInfo.
 * VoteMemberInfo adds a map of Long tickets to the id, name and avatar it inherits.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.HashMap;
import java.util.Map;

public class ServerActionMvpInfo implements Keepable {

    public static final String TYPE = "mvp_info";

    public VoteMember from;
    public VoteMember peer;
    public Map<String, VoteMemberInfo> mvp_infos;

    public static class VoteMemberInfo extends VoteMember implements Keepable {
        /**
         * Starts as an empty HashMap with initial capacity 1 and grows as entries are added.
         */
        public Map<String, Long> tickets = new HashMap<>(1);
    }

    public static class VoteMember implements Keepable {
        public String id;
        public String name;
        public String avatar;
    }

}
