/*
 * Role change for a user, with an operator id and the new audio role value.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionUpdateRole implements Keepable {
    public static final String TYPE = "update_role";

    public String op_id;

    public int audio_role;

    public String user_id;
}
