/*
 * Carries whether preparing is allowed and for how long, under TYPE "prepare_state".
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionPrepareState implements Keepable {

    public static final String TYPE = "prepare_state";

    public boolean prepareable;
    public long duration;

}
