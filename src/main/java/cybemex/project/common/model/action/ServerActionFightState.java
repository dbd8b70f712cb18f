/*
 * Holds a single flag, can_fight, which is false unless set.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionFightState implements Keepable {

    public boolean can_fight = false;

}
