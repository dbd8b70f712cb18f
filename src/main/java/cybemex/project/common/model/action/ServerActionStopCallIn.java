/*
 * Ends a call-in for one user at one seat position.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionStopCallIn implements Keepable {
    public String user_id;
    public int position;
}
