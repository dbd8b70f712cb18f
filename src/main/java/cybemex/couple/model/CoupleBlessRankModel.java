/*
 * Holds a list of blessing-rank entries with a total, plus the current user's own rank index and
 * score.
 */
package cybemex.couple.model;

import com.mirezo.action.Keepable;

import java.util.Collections;
import java.util.List;

public class CoupleBlessRankModel implements Keepable{

    public int total;
    /**
     * Starts at -1 until a value is assigned.
     */
    public int myRankIndex = -1;
    public int myRankScore;
    /**
     * Starts as an empty immutable list, so it can be read without a null check unless null is
     * assigned; adding to this default throws.
     */
    public List<CoupleBlessRankData> data = Collections.emptyList();

    public static class CoupleBlessRankData implements Keepable {
        public String id;
        public int uid;
        public String name;
        public int sex;
        public String image;
        public int score;

    }

}
