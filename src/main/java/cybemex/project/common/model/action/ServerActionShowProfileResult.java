/*
 * Holds one flag saying whether to show a profile, plus two message type names.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionShowProfileResult implements Keepable {
    public static final String TYPE = "show_profile_result";
    public static final String TYPE_BROADCAST = "show_profile";

    public boolean show = false;
}
