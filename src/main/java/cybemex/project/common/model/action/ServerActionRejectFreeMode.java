/*
 * Has only the inherited position, default -1, and msg_id; it has no fields of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionRejectFreeMode extends ServerActionContainsPosition implements Keepable {
}
