/*
 * Cake status with a type, a step string and a remaining time held as a long.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCakeStatus implements Keepable {

    public String type;
    public String step;
    public long left_time;
}
