/*
 * Serializable holder of a user's VIP state: level, activity, name colour, days left, experience
 * progress and broadcast count and message.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class UserVipInfo implements Keepable, Serializable {
    public int lvl;
    public boolean active = false;
    public String nameColor = "ff2e4d";
    public int left_days;
    public int exp;
    public long nextExp;
    public int broadcast_count = 0;
    public String broadcast_msg = "";
    public String appType;
}
