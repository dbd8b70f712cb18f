/*
 * Adds or removes one icon tag on a list of seat positions.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ServerActionSeatTag implements Keepable {
    /**
     * add|remove
     */
    public String action;

    public ArrayList<Integer> positions;

    public String icon;

}
