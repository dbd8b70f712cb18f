/*
 * Holds one chat request as a model, a stream flag, a token cap, temperature, topP, a message list
 * and a tool choice, each behind a plain getter and setter. JSONField maps maxTokens, topP and
 * toolChoice to the snake_case keys max_tokens, top_p and tool_choice, while model, stream,
 * temperature and messages keep their own names as keys.
 */
package io.agora.aigc.sdk.internal.models.chat.minimax;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MinimaxV2RequestBody implements Serializable {

    private String model;
    private boolean stream;
    @JSONField(name = "max_tokens")
    private int maxTokens;

    private float temperature;

    @JSONField(name = "top_p")
    private float topP;

    private JSONArray messages;

    /**
     * Stays null until setToolChoice runs, while maxTokens, temperature and topP stay 0 and stream
     * stays false.
     */
    @JSONField(name = "tool_choice")
    private String toolChoice;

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

    public String getToolChoice() {
        return toolChoice;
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

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array alter this
     * request.
     */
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

    public void setToolChoice(String toolChoice) {
        this.toolChoice = toolChoice;
    }

    public void setTopP(float topP) {
        this.topP = topP;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints field names rather than JSON keys, so topP and toolChoice appear here in
        // camelCase.
        return "MinimaxV2RequestBody{" +
                "model='" + model + '\'' +
                ", stream=" + stream +
                ", maxTokens=" + maxTokens +
                ", temperature=" + temperature +
                ", topP=" + topP +
                ", messages=" + messages +
                ", toolChoice='" + toolChoice + '\'' +
                '}';
    }
}
