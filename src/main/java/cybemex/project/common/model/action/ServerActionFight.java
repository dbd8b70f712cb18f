/*
 * Holds one int, knight, which starts at -1 unless assigned.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionFight implements Keepable {

    public int knight = -1;

}
