/*
 * Applies one state string to several positions at once under change_users_state.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ServerActionChangeUsersState implements Keepable {

    public final static String TYPE = "change_users_state";

    public List<Integer> positions;
    public String state;
}
