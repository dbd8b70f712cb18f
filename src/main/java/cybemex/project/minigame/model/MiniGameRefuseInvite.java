/*
 * Holds game type and inviting user id, with type starting as refuse_invite.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameRefuseInvite implements Keepable {
    public String type = "refuse_invite";
    public String game_type;
    public String invite_user_id;
}
