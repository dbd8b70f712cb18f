/*
 * Data for a save-or-poison choice: a duration, one save target with a flag saying whether saving
 * is allowed, and a list of poison targets.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

public class ServerActionSaveKill implements Keepable {
    public static final String TYPE = "save_kill";

    public int duration;
    public ServerActionSaveKillSave save;
    public ServerActionSaveKillPoison poison;

    public static class ServerActionSaveKillSave implements Keepable {
        public boolean can_save;
        public int target;
    }

    public static class ServerActionSaveKillPoison implements Keepable {
        /**
         * Starts as an empty list, so a freshly built object has no targets rather than null.
         */
        public List<Integer> targets= new ArrayList<>();
    }
}
