/*
 * Identifies the refused call-in by seat position and user id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRefuseCallIn implements Keepable {

    public int position;
    public String user_id;

}
