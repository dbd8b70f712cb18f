/*
 * Holds a game type and an inviting user id, with type starting as accept_invite.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameAcceptInvite implements Keepable {
    public String type = "accept_invite";
    public String game_type;
    public String invite_user_id;
}
