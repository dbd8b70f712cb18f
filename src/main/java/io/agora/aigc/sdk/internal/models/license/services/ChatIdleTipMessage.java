/*
 * Serializable bean pairing a language with an array of message strings and an int intervalTime.
 */
package io.agora.aigc.sdk.internal.models.license.services;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Arrays;

public class ChatIdleTipMessage implements Serializable {
    private String language;
    private String[] messages;
    /**
     * An int that stays 0 until set; no unit or range is enforced here.
     */
    private int intervalTime;

    public int getIntervalTime() {
        return intervalTime;
    }

    public String getLanguage() {
        return language;
    }

    public String[] getMessages() {
        return messages;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints each message, for example [a, b], or null when no array was set.
        return "ChatIdleTipMessage{" +
                "language='" + language + '\'' +
                ", messages=" + Arrays.toString(messages) +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
