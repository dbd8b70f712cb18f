/*
 * Holds a game's final result: the win type, the winning positions, role lists grouped under
 * string keys and per-key experience values.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.util.List;
import java.util.Map;

public class GameOverResult implements Keepable {

    public String win_type;
    public List<Integer> winners;
    public Map<String, List<GameOverResultRoleItem>> roles;
    public Map<String, Integer> experience;
    public String record_id;
    public boolean select_mvp;
    /**
     * Starts at 0. It is written as 0 * 1000, the same seconds-times-1000 form as mvp_duration.
     */
    public long duration = 0 * 1000;
    /**
     * 10 * 1000 gives 10000 when the result does not supply a value.
     */
    public long mvp_duration = 10 * 1000;

    public static class GameOverResultRoleItem implements Keepable {
        public String role;
        public int position;
        public String status;
        public String descript = "";
        public boolean is_seed_wolf_infected = false;

        @Override
        public String toString() {
            // Prints only position, role and status, so descript and the infected flag do not show
            // in logs.
            return "GameOverResultRoleItem{" +
                    "position=" + position +
                    ", role='" + role + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Omits experience, record_id, select_mvp and both durations.
        return "GameOverResult{" +
                "win_type='" + win_type + '\'' +
                ", winners=" + winners +
                ", roles=" + roles +
                '}';
    }
}
