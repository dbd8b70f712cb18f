/*
 * Holds a list of death entries plus a duration, pre_content and title. Each entry names the
 * killer and killed, their roles, the reason and display text.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class DeathInfo implements Keepable {
    public ArrayList<DeathInfoItem> death_info;
    public int duration;
    public String pre_content;
    public String title;

    public static class DeathInfoItem implements Keepable{
        public String display;
        /**
         * dead defaults to true and real_dead to -1 when no value is assigned.
         */
        public boolean dead = true;
        public String reason;
        public int killer;
        public String role;
        public int killed;
        public int real_dead = -1;
        public String killed_role;
    }

}
