package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class VoiceSpyGameOverBean implements Serializable, Keepable {


    /**
     * "winners": [ 3 , 8],
     * "win_type": "people"
     * "roles": {
     * "people": [
     * {"role": "鱼来了", "position": 3, "status": "killed", "detail": "出局"},
     * {"role": "奥格美", "position": 8, "status": "survive","detail": "被宰了"},
     * {"role": "bambi", "position": 1, "status": "dead", "detail":"出局"}
     * ],
     * "undercover": [
     * {"role": "sharon", "position": 2, "status": "killed",  "detail": "出局"}
     * ]
     * },
     * "experience": {"win": 200, "lose": 100, espace: 100}
     */

    public String win_type;
    /**
     * winners holds integers, like the positions in RoleInfo.
     */
    public List<Integer> winners;
    public Roles roles;
    public Experience experience;
    /**
     * words is not in the sample above and stays null if absent.
     */
    public VoiceWords words;

    public static class Roles implements Serializable, Keepable {
        public List<RoleInfo> people;
        public List<RoleInfo> undercover;
    }

    public static class RoleInfo implements Serializable, Keepable {
        public String role;
        public int position;
        /**
         * status and detail are free strings; the sample shows killed, survive and dead.
         */
        public String status;
        public String detail;
    }

    public static class Experience implements Serializable, Keepable {
        public int win;
        public int lose;
        /**
         * Spelled espace to match the key in the sample above.
         */
        public int espace;

    }
}
