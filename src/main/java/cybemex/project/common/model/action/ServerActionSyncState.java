/*
 * Syncs each seat's role and alive state as a list of entries keyed by position, under one type
 * name.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionSyncState implements Keepable {
    public static final String TYPE = "sync_state";

    public List<ServerActionSyncStateItem> roles;

    public static class ServerActionSyncStateItem implements Keepable {
        public boolean alive;
        public int position;
        public String role;
    }
}
