/*
 * Holds the guessed word, a duration and a success flag; toString quotes the word and prints the
 * rest plainly, e.g. VoiceSpyGuessWordResult{word='choose', duration=16, success=false}, and a
 * null word prints as 'null'.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceSpyGuessWordResult implements Serializable, Keepable {

    /**
     * "word": "choose",
     * "duration": 16,
     * "success": false
     */

    public String word;
    public int duration;
    public boolean success;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VoiceSpyGuessWordResult{");
        sb.append("word='").append(word);
        sb.append('\'');
        sb.append(", duration=").append(duration);
        sb.append(", success=").append(success);
        sb.append('}');
        return sb.toString();
    }
}
