/*
 * Serializable bean for one voice: an id, a voiceName, a voiceNameValue and a voiceNameStyle, all
 * strings set and read as given. Instances sit in the voices array of a TtsVoiceName.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class TtsVoice implements Serializable {
    private String id;
    private String voiceName;
    private String voiceNameValue;

    /**
     * Stored apart from voiceName and voiceNameValue; nothing here ties the three values together.
     */
    private String voiceNameStyle;

    public String getId() {
        return id;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceNameStyle() {
        return voiceNameStyle;
    }

    public String getVoiceNameValue() {
        return voiceNameValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceNameStyle(String voiceNameStyle) {
        this.voiceNameStyle = voiceNameStyle;
    }

    public void setVoiceNameValue(String voiceNameValue) {
        this.voiceNameValue = voiceNameValue;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints fields in declaration order, which differs from getter order; this is the text
        // that TtsVoiceName and TtsServices embed in their own toString.
        return "TtsVoice{" +
                "id='" + id + '\'' +
                ", voiceName='" + voiceName + '\'' +
                ", voiceNameValue='" + voiceNameValue + '\'' +
                ", voiceNameStyle='" + voiceNameStyle + '\'' +
                '}';
    }
}
