/*
 * Serializable vote result for a spy game: type, a map from integer to integer lists, a duration,
 * a PK flag, a position list and a finished flag.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VoiceSpyVoteResult implements Serializable, Keepable {

    public String type;
    public HashMap<Integer, List<Integer>> vote_info;
    /**
     * Starts at -1 rather than 0, so a result with no duration given reads as -1.
     */
    public int duration = -1;
    public boolean need_pk;
    public List<Integer> positions;

    public boolean finished;

    @Override
    public String toString() {
        return "VoiceSpyVoteResult{" +
                "type='" + type + '\'' +
                ", vote_info=" + vote_info +
                ", duration=" + duration +
                ", need_pk=" + need_pk +
                ", positions=" + positions +
                ", finished=" + finished +
                '}';
    }
}
