/*
 * Holds from, to, type and msg, which start empty; is_friend starts false and serverType null.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameNotify implements Keepable {
    public String from = "";
    public String to = "";
    public String type = "";
    public String msg = "";
    public boolean is_friend;
    public String serverType;
}
