/*
 * Builds the JSON body of a text-to-speech request. Callers fill model, voice, speed, volume,
 * pitch, text and audio settings through setters, and fastjson writes the object using the
 * JSONField key names where they are given. Nothing here checks ranges or required fields, so
 * whatever values are set are written as they are.
 */
package io.agora.aigc.sdk.internal.models.tts.minimax;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import io.agora.aigc.sdk.PrefixedStringBuilder;
import io.agora.aigc.sdk.QuotedFieldAppender;

// Minimax TTS 请求的 json 对象
public class MinimaxTtsRequestBody {
    private String model;

    /**
     * This field and audioSampleRate are written under the snake_case keys voice_id and
     * audio_sample_rate; the other fields keep their Java names as JSON keys.
     */
    @JSONField(name = "voice_id")
    private String voiceId;

    /**
     * speed, vol and pitch are primitives, so they are never null and stay 0 when no setter is
     * called.
     */
    private float speed;

    /**
     * 音量
     */
    private float vol;

    /**
     * 在原有的音色上，再通过参数调节，去改变整体的音高
     */
    private int pitch;

    /**
     * 待合成文本
     */
    private String text;

    /**
     * 音频采样率
     */
    @JSONField(name = "audio_sample_rate")
    private int audioSampleRate;

    /**
     * 码率
     */
    private int bitrate;

    /**
     * 音频格式
     */
    private String format;

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getFormat() {
        return format;
    }

    public String getModel() {
        return model;
    }

    public int getPitch() {
        return pitch;
    }

    public float getSpeed() {
        return speed;
    }

    public String getText() {
        return text;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public float getVol() {
        return vol;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVol(float vol) {
        this.vol = vol;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields appear in declaration order. model, voiceId and text are wrapped in single quotes
        // while format is appended without quotes, and the string comes from the builder's own
        // toString rather than through BuilderToStringFinisher.
        return QuotedFieldAppender.append(QuotedFieldAppender.append(QuotedFieldAppender.append(
                PrefixedStringBuilder.start("MinimaxTtsRequestBody{model='"),
                model, '\'', ", voiceId='"),
                voiceId, '\'', ", speed=")
                .append(speed)
                .append(", vol=")
                .append(vol)
                .append(", pitch=")
                .append(pitch)
                .append(", text='"),
                text, '\'', ", audioSampleRate=")
                .append(audioSampleRate)
                .append(", bitrate=")
                .append(bitrate)
                .append(", format=")
                .append(format)
                .append('}').toString();
    }
}
