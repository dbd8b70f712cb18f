/*
 * Carries a single type string, which stays null until something assigns it.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class ActionMsgResult implements Keepable {
    public String type;
}
