/*
 * Holds game type, target user id, uuid and is_online, which starts false; type starts as
 * update_target_user_status.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameUpdateTargetUserState implements Keepable {
    public String type = "update_target_user_status";
    public String game_type;
    public String target_user_id;
    public boolean is_online = false;
    public String uuid;
}
