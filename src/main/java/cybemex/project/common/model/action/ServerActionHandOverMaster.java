/*
 * Has only the inherited position, default -1, and msg_id; it declares nothing more.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionHandOverMaster extends ServerActionContainsPosition implements Keepable {
}
