/*
 * Groups championship event payloads; the nested ChampionshipsWatch carries the watch information
 * for one match: ids, round, timing, input flag, winner and status.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

public class ChampionshipsEvent implements Keepable {

    //围观信息
    public static class ChampionshipsWatch implements Keepable {
        public String id;
        public long startTime;
        public long systemTime;
        public long endTime;
        public boolean isInputEnabled;
        public String win_user;
        public int child_round;
        public int status;
        public String sud_table_id;

        /**
         * Arguments come as startTime, endTime, systemTime, all longs, so swapped values still
         * compile; this form leaves child_round 0 and sud_table_id null.
         */
        public ChampionshipsWatch(String id, long startTime, long endTime, long systemTime, boolean isInputEnabled) {
            this.id = id;
            this.isInputEnabled = isInputEnabled;
            this.endTime = endTime;
            this.startTime = startTime;
            this.systemTime = systemTime;
        }

        /**
         * Also fills child_round and sud_table_id; neither constructor sets win_user or status,
         * which stay null and 0 until assigned directly.
         */
        public ChampionshipsWatch(String id, int child_round, long startTime, long endTime, long systemTime, boolean isInputEnabled, String sud_table_id) {
            this.id = id;
            this.child_round = child_round;
            this.isInputEnabled = isInputEnabled;
            this.endTime = endTime;
            this.startTime = startTime;
            this.systemTime = systemTime;
            this.sud_table_id = sud_table_id;
        }
    }

}
