/*
 * List of toy count entries, each with nullable Integer counts for two toy kinds.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionUpdateToysCount implements Keepable {
    public static final String TYPE = "update_toy_count";
    public List<ServerActionUpdateToysCountItem> toys;

    /**
     * As a non-static inner class, each item is tied to an enclosing ServerActionUpdateToysCount
     * instance.
     */
    public class ServerActionUpdateToysCountItem implements Keepable {
        public Integer rn_tomato;
        public Integer rn_snow_ball;

    }
}
