/*
 * Carries a list of integer positions for a custom select action and has no type tag of its own.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.List;

public class ClientActionSendCustomSelect implements Keepable {

    public List<Integer> positions;
}
