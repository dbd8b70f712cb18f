/*
 * Carries a password string that starts empty rather than null.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionChangePassword implements Keepable {

    public String password = "";
}
