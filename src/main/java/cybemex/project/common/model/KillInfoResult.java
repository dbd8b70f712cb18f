/*
 * Holds a finished flag and a map from integer keys to integer values.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.HashMap;

public class KillInfoResult implements Keepable {

    public boolean finished;
    public HashMap<Integer, Integer> kill_info;

}
