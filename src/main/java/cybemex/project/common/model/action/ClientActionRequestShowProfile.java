/*
 * Carries a single duration value for the action tagged request_show_profile.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ClientActionRequestShowProfile implements Keepable {
    public static final String TYPE = "request_show_profile";


    public int duration;
}
