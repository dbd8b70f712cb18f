/*
 * Holds game type, target user id and uuid, with type starting as invited_success.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameInviteSuccess implements Keepable {
    public String type = "invited_success";
    public String game_type;
    public String target_user_id;
    public String uuid;
}
