/*
 * Holds a list of peer positions plus type and effect strings; TYPE gives the name "cp_animation".
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class ServerActionCpAnimation implements Keepable {


    public ArrayList<Integer> peer_positions;
    public String type;
    public String effect_type;

    public final static String TYPE = "cp_animation";


}
