/*
 * Holds a role string with an integer position and a duration.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

public class CheckResult implements Keepable {

    public String role;
    public int position;
    public int duration;
}
