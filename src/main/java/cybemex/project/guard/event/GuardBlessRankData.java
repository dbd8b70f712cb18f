/*
 * Holds one ranking result as public fields: the current user's flags, index and score, their own
 * User entry, and the list of ranked User entries.
 */
package cybemex.project.guard.event;

import com.mirezo.action.Keepable;

import java.util.List;

public class GuardBlessRankData implements Keepable {
    public Boolean is_in;
    public Boolean is_friend;
    public Boolean is_rank_owner;
    public String my_index;
    public Long my_score;
    public User user;
    public List<User> ranks;

    public class User implements Keepable {
        public String name;
        public String id;
        public Long score;
        public String image;
        public Long uid;
    }
}
