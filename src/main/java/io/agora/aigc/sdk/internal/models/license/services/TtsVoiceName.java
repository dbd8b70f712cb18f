/*
 * Serializable bean grouping the TtsVoice entries for one language; TtsServices holds an array of
 * these under a vendor name.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public class TtsVoiceName implements Serializable {
    private String language;
    /**
     * Stored and returned by reference, so a caller that edits the array changes this object too;
     * null when never set.
     */
    private TtsVoice[] voices;

    public String getLanguage() {
        return language;
    }

    public TtsVoice[] getVoices() {
        return voices;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVoices(TtsVoice[] voices) {
        this.voices = voices;
    }

    @NonNull
    @Override
    public String toString() {
        return "TtsVoiceName{" +
                "language='" + language + '\'' +
                ", voices=" + Arrays.toString(voices) +
                '}';
    }
}
