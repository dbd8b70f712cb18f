/*
 * Serializable pair of words whose fields start as empty strings rather than null, so toString and
 * string callers never see null.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceWords implements Serializable, Keepable {


    public String first = "";
    public String second = "";


    @Override
    public String toString() {
        return "VoiceWords{" +
                "first='" + first + '\'' +
                ", second='" + second + '\'' +
                '}';
    }
}
