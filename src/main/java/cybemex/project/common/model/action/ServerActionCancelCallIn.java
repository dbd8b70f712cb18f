/*
 * Cancels a call-in, identified by position and user id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCancelCallIn implements Keepable {
    public int position;
    public String user_id;
}
