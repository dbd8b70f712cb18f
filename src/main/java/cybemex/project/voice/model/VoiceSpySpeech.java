/*
 * Holds a position and duration plus a dead flag, a type, and lefts and loop_index counters; the
 * empty no-arg constructor leaves Java's defaults, with ints at 0, dead false and type null.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceSpySpeech implements Serializable, Keepable {

    /**
     * "position": 1,
     * "duration": 15
     */

    public int position;
    public int duration;
    public boolean dead;
    public String type;
    public int lefts;
    public int loop_index;

    public VoiceSpySpeech() {
    }

    /**
     * Prints every field in declaration order, quoting only type.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSpySpeech{");
        sb.append("position=").append(position);
        sb.append(", duration=").append(duration);
        sb.append(", dead=").append(dead);
        sb.append(", type='").append(type);
        sb.append('\'');
        sb.append(", lefts=").append(lefts);
        sb.append(", loop_index=").append(loop_index);
        sb.append('}');
        return sb.toString();
    }
}
