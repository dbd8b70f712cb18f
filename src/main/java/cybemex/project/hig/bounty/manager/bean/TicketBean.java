/*
 * Keepable holder for a docs list of TicketBeanItem entries, each with timestamps, an integer
 * status and deduction, an expires value and ids.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

import java.util.ArrayList;

public class TicketBean implements Keepable {

    public ArrayList<TicketBeanItem> docs;

    public static class TicketBeanItem implements Keepable {
        public long create_time;
        public long use_time;
        public int status;
        public int deduction;
        public long expires;
        public String user_id;
        public String _id;
    }

}
