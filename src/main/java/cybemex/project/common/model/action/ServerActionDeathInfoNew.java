/*
 * Adds only a TYPE constant, "death_info_new", to the fields inherited from DeathInfo.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import cybemex.project.common.model.DeathInfo;

public class ServerActionDeathInfoNew extends DeathInfo implements Keepable {

    public final static String TYPE = "death_info_new";
}
