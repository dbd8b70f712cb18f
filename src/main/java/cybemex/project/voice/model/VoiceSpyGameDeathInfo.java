/*
 * Holds a list of death entries, each with an integer killed, a reason and a role, plus a
 * duration. The outer toString appends the list, which calls each DeathInfo.toString, giving e.g.
 * VoiceSpyGameDeathInfo{death_info=[DeathInfo{killed=2, reason='boom', role='sharon'}],
 * duration=5}.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class VoiceSpyGameDeathInfo implements Serializable, Keepable {

    /**
     * "death_info": [{
     * "killed": 2,
     * "reason": "boom",
     * "role": "sharon"
     * }],
     * "duration": 5
     */

    public List<DeathInfo> death_info;
    public int duration;

    public static class DeathInfo implements Serializable, Keepable {
        public int killed;
        public String reason;
        public String role;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DeathInfo{");
            sb.append("killed=").append(killed);
            sb.append(", reason='").append(reason);
            sb.append('\'');
            sb.append(", role='").append(role);
            sb.append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSpyGameDeathInfo{");
        // A null list is appended as the text null rather than throwing.
        sb.append("death_info=").append(death_info);
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
