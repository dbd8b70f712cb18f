/*
 * Flag for the can_show_profile action telling whether the profile can be shown; it defaults to
 * false.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCanShowProfile implements Keepable {

    public final static String TYPE = "can_show_profile";

    public boolean can_show = false;
}
