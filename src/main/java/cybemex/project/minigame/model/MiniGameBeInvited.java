/*
 * Holds invite details: game type, name, icon, both user ids and wait_timer; TYPE is a static
 * constant.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

public class MiniGameBeInvited implements Keepable {

    public static final String TYPE = "be_invited";

    public String game_type;

    public String name;

    public String icon;

    public String target_user_id;

    public String invite_user_id;

    public long wait_timer;

}
