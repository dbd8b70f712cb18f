/*
 * Holds a role string that starts empty and a duration that starts at 0; toString renders both as
 * VoiceAssignedRole{role='x', duration=n}.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceAssignedRole implements Serializable, Keepable {

    public String role = "";
    public int duration = 0;

    public VoiceAssignedRole() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceAssignedRole{");
        sb.append("role='").append(role);
        sb.append('\'');
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
