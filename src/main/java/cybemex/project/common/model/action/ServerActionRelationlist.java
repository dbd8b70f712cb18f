/*
 * List of relation entries, each naming user ids, an effect string and a long time. Both the outer
 * list and the inner lists start null.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ServerActionRelationlist implements Keepable {

    public ArrayList<RelationlistItem> list;

    public static class RelationlistItem implements Keepable {
        public ArrayList<String> user_ids;
        public String nexus_effect;
        public long time;
    }


}
