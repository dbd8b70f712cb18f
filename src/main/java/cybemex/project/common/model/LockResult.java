/*
 * Holds the list of locked positions as integers.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class LockResult implements Keepable {

    public List<Integer> locked_positions;
}
