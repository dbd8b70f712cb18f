/*
 * Two integer counters, like and popular, for a cake update.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionCakePopular implements Keepable {

    public int like;
    public int popular;
}
