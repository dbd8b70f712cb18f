/*
 * Holds a position and a duration; position starts at -10086 instead of Java's default 0 and keeps
 * that value until assigned, and toString prints both fields.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceSpyGuessWord implements Serializable, Keepable {

    /**
     * "position": 4,
     * "duration": 15
     */
    public int position = -10086;
    public int duration;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSpyGuessWord{");
        sb.append("position=").append(position);
        sb.append(", duration=").append(duration);
        sb.append('}');
        return sb.toString();
    }
}
