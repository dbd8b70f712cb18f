/*
 * Holds a duration, a String-to-Integer role_map and a list of optional strings.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.HashMap;

public class StartResult implements Keepable {
    public int duration;
    public HashMap<String, Integer> role_map;
    public ArrayList<String> optional;
}
