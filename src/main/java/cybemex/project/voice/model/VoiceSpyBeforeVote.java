/*
 * Carries a list of integer alive positions, a type and a duration; toString renders them as
 * VoiceSpyBeforeVote{alives=[...], type='x', duration=n}.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.List;

public class VoiceSpyBeforeVote implements Serializable, Keepable {

    public List<Integer> alives;
    public String type;
    public int duration;

    public VoiceSpyBeforeVote() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSpyBeforeVote{");
        sb.append("alives=").append(alives);
        sb.append(", type='").append(type);
        sb.append('\'');
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
