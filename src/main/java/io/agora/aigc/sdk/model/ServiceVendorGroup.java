/*
 * Groups the available speech-to-text, LLM and text-to-speech vendors as three lists, each null
 * until set.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.PrefixedStringBuilder;

import java.util.List;

public class ServiceVendorGroup {
    private List<STTVendor> sttList;

    private List<LLMVendor> llmList;

    private List<TTSVendor> ttsList;

    /**
     * Getters return the stored list itself and setters keep the caller's list, so changes made
     * through either reference show up in the group and in its toString.
     */
    public List<LLMVendor> getLlmList() {
        return llmList;
    }

    public List<STTVendor> getSttList() {
        return sttList;
    }

    public List<TTSVendor> getTtsList() {
        return ttsList;
    }

    public void setLlmList(List<LLMVendor> llmList) {
        this.llmList = llmList;
    }

    public void setSttList(List<STTVendor> sttList) {
        this.sttList = sttList;
    }

    public void setTtsList(List<TTSVendor> ttsList) {
        this.ttsList = ttsList;
    }

    @NonNull
    @Override
    public String toString() {
        return PrefixedStringBuilder.start("ServiceVendorGroup{sttList=").append(sttList)
                .append(", llmList=").append(llmList)
                .append(", ttsList=").append(ttsList)
                .append('}').toString();
    }
}
