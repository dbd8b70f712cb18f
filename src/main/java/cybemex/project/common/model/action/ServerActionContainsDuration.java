/*
 * Base data holder with one int duration that starts at zero.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionContainsDuration implements Keepable {
    public int duration = 0;
}
