/*
 * Result holding knight, default -1, and a duration defaulting to 2000, plus a list of DeathInfo
 * items that starts null.
 */
package cybemex.project.common.model.action;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

import cybemex.project.common.model.DeathInfo;

public class ServerActionFightAwayResult implements Keepable {

    public int knight = -1;
    public long duration = 2000;
    public ArrayList<DeathInfo.DeathInfoItem> death_info;
}
