/*
 * Serializable bean that ties a vendor name to an array of TtsVoiceName groups, each holding a
 * language and its TtsVoice entries, so the three classes form a vendor, language and voice tree.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public class TtsServices implements Serializable {
    private String vendorName;
    private TtsVoiceName[] voiceNames;

    public String getVendorName() {
        return vendorName;
    }

    public TtsVoiceName[] getVoiceNames() {
        return voiceNames;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVoiceNames(TtsVoiceName[] voiceNames) {
        this.voiceNames = voiceNames;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString calls TtsVoiceName's toString, which in turn prints each TtsVoice, so
        // this one string shows the whole tree.
        return "TtsServices{" +
                "vendorName='" + vendorName + '\'' +
                ", voiceNames=" + Arrays.toString(voiceNames) +
                '}';
    }
}
