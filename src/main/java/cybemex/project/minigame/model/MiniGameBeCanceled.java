/*
 * Holds game type, inviting and target user ids; its type string exists only as the static
 * constant TYPE.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameBeCanceled implements Keepable {

    public static final String TYPE = "invite_be_canceled";
    public String game_type;
    public String invite_user_id;
    public String target_user_id;
}
