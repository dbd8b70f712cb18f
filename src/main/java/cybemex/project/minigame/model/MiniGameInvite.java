/*
 * Holds game type, target user id and wait_timer, with type starting as invite.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameInvite implements Keepable {
    public String type = "invite";
    public String game_type;
    public String target_user_id;
    public long wait_timer;
}
