/*
 * Role model extending AIRole with a language, a prompt, vendor settings for STT, LLM and TTS, and
 * a welcome message. It is a mutable holder: getters and setters only, plus a toString that also
 * prints the inherited role fields.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.internal.models.license.prompts.Prompt;
import io.agora.aigc.sdk.model.AIRole;
import io.agora.aigc.sdk.model.LLMVendor;
import io.agora.aigc.sdk.model.STTVendor;
import io.agora.aigc.sdk.model.TTSVendor;

/**
 * AI Role
 */
public class AIRoleInternal extends AIRole {

    /**
     * language, prompt and welcomeMessage start as null until set.
     */
    private String language;
    private Prompt prompt;
    /**
     * Each vendor field starts as a fresh default object, so its getter returns non-null unless a
     * setter later stores null, since setters do no null check.
     */
    private STTVendor sttVendor = new STTVendor();
    private LLMVendor llmVendor = new LLMVendor();
    private TTSVendor ttsVendor = new TTSVendor();
    private String welcomeMessage;

    public String getLanguage() {
        return language;
    }

    public LLMVendor getLlmVendor() {
        return llmVendor;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public STTVendor getSttVendor() {
        return sttVendor;
    }

    public TTSVendor getTtsVendor() {
        return ttsVendor;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLlmVendor(LLMVendor llmVendor) {
        this.llmVendor = llmVendor;
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }

    public void setSttVendor(STTVendor sttVendor) {
        this.sttVendor = sttVendor;
    }

    public void setTtsVendor(TTSVendor ttsVendor) {
        this.ttsVendor = ttsVendor;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints this class's fields first, then the inherited roleId, roleName, gender,
        // profession and description, read directly from the superclass. Vendors and prompt appear
        // through their own toString.
        return "AIRoleInternal{" +
                "welcomeMessage='" + welcomeMessage + '\'' +
                ", language='" + language + '\'' +
                ", sttVendor=" + sttVendor +
                ", llmVendor=" + llmVendor +
                ", ttsVendor=" + ttsVendor +
                ", prompt=" + prompt +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", gender='" + gender + '\'' +
                ", profession='" + profession + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
