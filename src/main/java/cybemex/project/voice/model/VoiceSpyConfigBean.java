/*
 * Serializable settings for a spy game round: four boolean options, set by the constructor, plus
 * two strings first and second, assigned separately.
 */
package cybemex.project.voice.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;

public class VoiceSpyConfigBean implements Serializable, Keepable {
    public boolean more_undercover;
    public boolean has_ghost;
    public boolean can_cut_speaker;
    public boolean can_guess;
    public String first;
    public String second;

    /**
     * first and second are not set here and stay null until assigned.
     */
    public VoiceSpyConfigBean(boolean more_undercover, boolean has_ghost, boolean can_cut_speaker, boolean can_guess) {
        this.more_undercover = more_undercover;
        this.has_ghost = has_ghost;
        this.can_cut_speaker = can_cut_speaker;
        this.can_guess = can_guess;
    }

    public VoiceSpyConfigBean() {
    }

    /**
     * All six fields are printed, with the two strings in quotes.
     */
    @Override
    public String toString() {
        return "VoiceSpyConfigBean{" +
                "more_undercover=" + more_undercover +
                ", has_ghost=" + has_ghost +
                ", can_cut_speaker=" + can_cut_speaker +
                ", can_guess=" + can_guess +
                ", first='" + first + '\'' +
                ", second='" + second + '\'' +
                '}';
    }
}
