/*
 * Holds the state of a proposal and wedding: proposer, proposee and witnesses, gift type, a start
 * time and duration for each phase, the current step and a now timestamp.
 */
package cybemex.project.couple.data;

import com.mirezo.action.Keepable;

import java.util.List;

public class MarryInfo implements Keepable{
    public CoupleUser proposer;
    public CoupleUser proposee;
    public List<CoupleUser> witnesses;
    public String gift_type = "";
    public long propose_time = 0;
    public int propose_duration = 0;
    public long wedding_time = 0;
    public int wedding_duration = 0;
    public String step = "";
    public long now = 0;

    public static class CoupleUser implements Keepable{
        public String id;
        public String name;
        public String avatar;
        public boolean I_do;
    }
}
