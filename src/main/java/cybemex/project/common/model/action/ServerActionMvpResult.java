/*
 * A single member's id, name and avatar, reported under TYPE "mvp_result".
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

public class ServerActionMvpResult implements Keepable {

    public static final String TYPE = "mvp_result";

    public String id;
    public String name;
    public String avatar;

}
