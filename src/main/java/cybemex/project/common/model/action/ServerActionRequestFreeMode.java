/*
 * Adds an int duration to the inherited position and msg_id.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRequestFreeMode extends ServerActionContainsPosition implements Keepable {

    public int duration;
}
