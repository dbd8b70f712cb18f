/*
 * Holds one game round's outcome as three parts: per-key score results, per-key reward counts, and
 * a flag for whether a match exists. Each score result carries a score, a total, level names in
 * two variants, tips, a reward count and the user's image and name.
 */
package cybemex.project.hig.model;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

import cybemex.project.common.model.ActionLanResult;

public class HigSudGameResult implements Keepable {

    public Map<String, SudGameResult> result;
    public Map<String, SudGameRewardResult> reward_result;
    public boolean has_match;

    public static class SudGameResult implements Keepable {
        public int score;
        public int total_score;
        public String lv_name;
        public String lv_name_tw;
        public List<ActionLanResult> tips;
        /**
         * Defaults to -100000 rather than 0, so an instance whose field is never assigned keeps
         * that value and differs from a real count of zero.
         */
        public int reward_count = -100000;
        public HigSudSelfScore.SudUserInfo wolfUser;
    }

    public static class SudGameRewardResult implements Keepable {
        public int reward_count;
    }


}
