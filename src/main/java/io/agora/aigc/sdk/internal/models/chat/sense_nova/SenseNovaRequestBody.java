/*
 * Serializable bean for a model request: a model name, a fastjson JSONArray of messages, the
 * sampling values temperature, top_p and repetition_penalty, a max_new_tokens limit, a stream
 * flag, a user string and know_ids. Getters and setters pass values straight through with no range
 * checks, so numbers stay 0 and stream stays false until set.
 */
package io.agora.aigc.sdk.internal.models.chat.sense_nova;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.Arrays;

public class SenseNovaRequestBody implements Serializable {
    private String[]  know_ids;
    private int max_new_tokens;

    /**
     * The setter keeps the given JSONArray itself rather than a copy, so changes made to it after
     * setMessages are seen by this object.
     */
    private JSONArray messages;
    private String model;

    /**
     * Stored as given, like temperature and top_p; nothing here checks the range of these floats.
     */
    private float repetition_penalty;

    private boolean stream;
    private float temperature;
    private float top_p;

    private String user;

    public String[] getKnow_ids() {
        return know_ids;
    }

    public int getMax_new_tokens() {
        return max_new_tokens;
    }

    public JSONArray getMessages() {
        return messages;
    }

    public String getModel() {
        return model;
    }

    public float getRepetition_penalty() {
        return repetition_penalty;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTop_p() {
        return top_p;
    }

    public String getUser() {
        return user;
    }

    public boolean isStream() {
        return stream;
    }

    public void setKnow_ids(String[] know_ids) {
        this.know_ids = know_ids;
    }

    public void setMax_new_tokens(int max_new_tokens) {
        this.max_new_tokens = max_new_tokens;
    }

    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRepetition_penalty(float repetition_penalty) {
        this.repetition_penalty = repetition_penalty;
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

    public void setUser(String user) {
        this.user = user;
    }

    @NonNull
    @Override
    public String toString() {
        // Puts model first rather than in declaration order. messages prints through the
        // JSONArray's own toString, and know_ids through Arrays.toString, so an unset array shows
        // as null.
        return "SenseNovaRequestBody{" +
                "model='" + model + '\'' +
                ", know_ids=" + Arrays.toString(know_ids) +
                ", max_new_tokens=" + max_new_tokens +
                ", messages=" + messages +
                ", repetition_penalty=" + repetition_penalty +
                ", stream=" + stream +
                ", temperature=" + temperature +
                ", top_p=" + top_p +
                ", user='" + user + '\'' +
                '}';
    }
}
