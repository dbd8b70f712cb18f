/*
 * Success notice for a mini-game invite, holding a message id, a wait timer, a uuid and a game
 * type.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionMiniGameInvitedSuccess implements Keepable {

    public long msg_id;  //被邀请人消息ID
    public long wait_timer;
    public String uuid;
    public String game_type;
}
