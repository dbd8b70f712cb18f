/*
 * Describes one text-to-speech vendor option. It holds an id and vendor name plus a language
 * string and three voice strings, all stored as set without checks, and inherits accountInJson
 * from BaseVendor.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.BuilderToStringFinisher;
import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

/**
 * The class does not override isSupportLanguage, so the inherited call returns false even when its
 * argument equals this vendor's language field.
 */
public class TTSVendor extends BaseVendor {
    private String id;
    private String vendorName;
    /**
     * language here is a plain String, unlike the Language type used by SceneMode.
     */
    private String language;
    private String voiceName;
    private String voiceNameValue;
    private String voiceNameStyle;

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getVendorName() {
        return vendorName;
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

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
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
        // Fields appear in declaration order, id through voiceNameStyle, followed by the inherited
        // accountInJson, each in single quotes.
        return BuilderToStringFinisher.finish(QuotedFieldAppender.append(QuotedFieldAppender.append(
                QuotedFieldAppender.append(QuotedFieldAppender.append(QuotedFieldAppender.append(
                        QuotedFieldAppender.append(
                                PrefixedStringBuilder.start("TTSVendor{id='"),
                                id, '\'', ", vendorName='"),
                        vendorName, '\'', ", language='"),
                        language, '\'', ", voiceName='"),
                        voiceName, '\'', ", voiceNameValue='"),
                voiceNameValue, '\'', ", voiceNameStyle='"),
                voiceNameStyle, '\'', ", accountInJson='"),
                accountInJson, '\'', '}');
    }
}
