/*
 * Holds game type, inviting and target ids and the target MiniGameUser, with type starting as
 * invite_be_refused.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameInviteBeRefused implements Keepable {
    public String type = "invite_be_refused";
    public String game_type;
    public String invite_user_id;
    public String target_user_id;
    public MiniGameUser target_user;
}
