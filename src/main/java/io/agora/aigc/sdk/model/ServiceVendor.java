/*
 * Holds one chosen vendor for each stage: speech-to-text, LLM and text-to-speech.
 * ServiceVendorGroup, by contrast, holds a list per stage. Each slot is null until its setter
 * runs, and nothing requires all three to be set.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.PrefixedStringBuilder;

public class ServiceVendor {
    private STTVendor sttVendor;
    private LLMVendor llmVendor;
    private TTSVendor ttsVendor;

    public LLMVendor getLlmVendor() {
        return llmVendor;
    }

    public STTVendor getSttVendor() {
        return sttVendor;
    }

    public TTSVendor getTtsVendor() {
        return ttsVendor;
    }

    public void setLlmVendor(LLMVendor llmVendor) {
        this.llmVendor = llmVendor;
    }

    public void setSttVendor(STTVendor sttVendor) {
        this.sttVendor = sttVendor;
    }

    public void setTtsVendor(TTSVendor ttsVendor) {
        this.ttsVendor = ttsVendor;
    }

    @NonNull
    @Override
    public String toString() {
        // Nests the vendors in the order STT, LLM, TTS.
        return PrefixedStringBuilder.start("ServiceVendor{sttVendor=").append(sttVendor)
                .append(", llmVendor=").append(llmVendor)
                .append(", ttsVendor=").append(ttsVendor)
                .append('}').toString();
    }
}
