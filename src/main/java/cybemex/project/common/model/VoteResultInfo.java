/*
 * Holds the result of one vote: its type, duration, positions and per-key vote lists, death
 * entries, and pk targets with flags. toString prints only type, positions and vote_info.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoteResultInfo implements Keepable {

    public String type;
    public int duration = 0;
    public ArrayList<Integer> positions;
    public Map<Integer, List<Integer>> vote_info;
    public List<DeathInfo.DeathInfoItem> death_info;

    public boolean is_pk = false;
    public List<Integer> targets;

    public boolean need_pk;

    @Override
    public String toString() {
        return "VoteResultInfo{" +
                "type='" + type + '\'' +
                ", positions=" + positions +
                ", vote_info=" + vote_info +
                '}';
    }
}
