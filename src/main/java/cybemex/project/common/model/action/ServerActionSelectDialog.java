/*
 * Settings for a selection dialog: title, tip, time limit, operator type and the alive positions
 * to choose from.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionSelectDialog implements Keepable {
    public String title;
    public String tip;
    public long duration;
    public String operator_type;
    /**
     * By default one pick is allowed, and a minimum of -1 leaves the lower bound unset.
     */
    public int select_count = 1;
    public List<Integer> alives;
    public int min_select_count = -1;
}
