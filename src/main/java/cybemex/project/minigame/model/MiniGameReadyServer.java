/*
 * Holds a ready flag, which starts false, and a user id.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameReadyServer implements Keepable {

    public boolean ready = false;
    public String user_id;
}
