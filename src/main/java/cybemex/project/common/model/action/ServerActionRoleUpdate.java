/*
 * Plain data holder pairing a user id with an integer audio role value.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRoleUpdate implements Keepable {
    public int audio_role;
    public String user_id;
}
