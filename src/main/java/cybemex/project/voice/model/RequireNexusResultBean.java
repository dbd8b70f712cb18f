/*
 * Records whether a request was accepted, with the sending and target user ids, the keepsake type
 * and the relation string.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

public class RequireNexusResultBean implements Keepable {
    public boolean accept;
    public String from_user_id;
    public String keepsake_type;
    public String nexus_relation;
    public String target_user_id;
}
