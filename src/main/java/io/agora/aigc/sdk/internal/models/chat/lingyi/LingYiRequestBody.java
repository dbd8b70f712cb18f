/*
 * Holds one chat request as a model name, a message list, a token cap, two sampling values and a
 * stream flag, each behind a plain getter and setter. JSONField maps the camelCase maxTokens and
 * topP to the snake_case keys max_tokens and top_p, while the other fields keep their own names as
 * keys.
 */
package io.agora.aigc.sdk.internal.models.chat.lingyi;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LingYiRequestBody implements Serializable {

    private String model;

    private JSONArray messages;
    /**
     * Stays 0 until setMaxTokens runs, and the same holds for the float fields; stream stays
     * false.
     */
    @JSONField(name = "max_tokens")
    private int maxTokens;

    @JSONField(name = "top_p")
    private float topP;

    private float temperature;
    private boolean stream;

    public int getMaxTokens() {
        return maxTokens;
    }

    public JSONArray getMessages() {
        return messages;
    }

    public String getModel() {
        return model;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTopP() {
        return topP;
    }

    public boolean isStream() {
        return stream;
    }

    public void setMaxTokens(int maxTokens) {
        this.maxTokens = maxTokens;
    }

    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTopP(float topP) {
        this.topP = topP;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels topP as top_p, which matches its JSON key rather than the field name.
        return "LingYiRequestBody{" +
                "model='" + model + '\'' +
                ", messages=" + messages +
                ", maxTokens=" + maxTokens +
                ", top_p=" + topP +
                ", temperature=" + temperature +
                ", stream=" + stream +
                '}';
    }
}
