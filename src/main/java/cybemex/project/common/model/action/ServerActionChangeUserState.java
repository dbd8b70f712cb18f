/*
 * Adds a state string, empty by default, to the inherited ServerActionContainsPosition fields.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionChangeUserState extends ServerActionContainsPosition implements Keepable {
    public String state = "";
}
