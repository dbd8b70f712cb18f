/*
 * Carries a single url for the action named by TYPE, "game_detail".
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionGameDetail implements Keepable {

    public String url;

    public static final String TYPE = "game_detail";
}
