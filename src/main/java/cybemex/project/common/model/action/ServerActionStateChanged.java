/*
 * Game state update giving positions that cannot speak, an active count and locked seat positions.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionStateChanged implements Keepable {
    public static final String TYPE = "state_changed";

    public List<Integer> unspeaks;

    public int active_count;

    public List<Integer> locked_positions;
}
