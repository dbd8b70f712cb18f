/*
 * Audio scene settings: the recognition language plus frame bits, sample rate and channels,
 * compared by value.
 */
package io.agora.aigc.sdk.model;

import androidx.annotation.NonNull;

import java.util.Objects;

import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.constants.Language;

public class SceneMode {
    public Language language;          // 当前识别语言
    public int speechFrameBits;        // 采样精度
    public int speechFrameSampleRates; // 采样率
    public int speechFrameChannels;    // 声道数

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SceneMode)) return false;
        SceneMode mode = (SceneMode) o;
        // Languages match by getValue() rather than by identity, so two Language objects with the
        // same value count as equal. A non-null language must return a non-null getValue(),
        // because that value is dereferenced here. For example, a null language with 16 bits,
        // 16000 Hz and 1 channel on both sides gives true.
        return (language == null && mode.language == null
                || language != null && mode.language != null && language.getValue().equals(mode.language.getValue()))
                && speechFrameBits == mode.speechFrameBits
                && speechFrameSampleRates == mode.speechFrameSampleRates
                && speechFrameChannels == mode.speechFrameChannels;
    }

    @Override
    public int hashCode() {
        // Hashes the same getValue() that equals compares. Since the fields are public, changing
        // one after the mode is stored in a hash-based collection breaks lookups.
        return Objects.hash(language == null ? null : language.getValue(),
                speechFrameBits, speechFrameSampleRates, speechFrameChannels);
    }

    @NonNull
    @Override
    public String toString() {
        // Like equals, this accepts a null language.
        return PrefixedStringBuilder.start("SceneMode{language='")
                .append(language == null ? null : language.getValue()).append('\'')
                .append(", speechFrameBits=").append(speechFrameBits)
                .append(", speechFrameSampleRates=").append(speechFrameSampleRates)
                .append(", speechFrameChannels=").append(speechFrameChannels)
                .append('}').toString();
    }
}
