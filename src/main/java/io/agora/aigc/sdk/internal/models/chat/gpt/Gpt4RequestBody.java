/*
 * Holds the settings and message list of one chat request as mutable fields with plain getters and
 * setters. The snake_case spelling, such as top_p and frequency_penalty, sits in the field and
 * accessor names themselves, while the sibling request types use camelCase fields renamed by
 * JSONField annotations.
 */
package io.agora.aigc.sdk.internal.models.chat.gpt;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class Gpt4RequestBody implements Serializable {
    private String model;

    /**
     * The four float tuning values stay 0 and stream stays false until their setters run.
     */
    private float temperature;

    private float top_p;

    private float presence_penalty;

    private float frequency_penalty;

    private boolean stream;

    private JSONArray messages;

    public float getFrequency_penalty() {
        return frequency_penalty;
    }

    public JSONArray getMessages() {
        return messages;
    }

    public String getModel() {
        return model;
    }

    public float getPresence_penalty() {
        return presence_penalty;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTop_p() {
        return top_p;
    }

    public boolean isStream() {
        return stream;
    }

    public void setFrequency_penalty(float frequency_penalty) {
        this.frequency_penalty = frequency_penalty;
    }

    /**
     * Stores the caller's array itself, not a copy, so later edits to that array also change this
     * request.
     */
    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPresence_penalty(float presence_penalty) {
        this.presence_penalty = presence_penalty;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTop_p(float top_p) {
        this.top_p = top_p;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field and quotes model, so an unset model shows as 'null'; messages appears
        // in the JSONArray's own string form.
        return "Gpt4RequestBody{" +
                "model='" + model + '\'' +
                ", temperature=" + temperature +
                ", top_p=" + top_p +
                ", presence_penalty=" + presence_penalty +
                ", frequency_penalty=" + frequency_penalty +
                ", stream=" + stream +
                ", messages=" + messages +
                '}';
    }
}
