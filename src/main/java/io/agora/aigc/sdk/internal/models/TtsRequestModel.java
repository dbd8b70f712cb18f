/*
 * Pairs a text message with the round id it belongs to, as a mutable holder with a readable
 * toString.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

public class TtsRequestModel {
    private String message;
    private String roundId;

    /**
     * Arguments come as message, then roundId. Both are stored as given, and null is accepted for
     * either.
     */
    public TtsRequestModel(String message, String roundId) {
        this.message = message;
        this.roundId = roundId;
    }

    public String getMessage() {
        return message;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    @NonNull
    @Override
    public String toString() {
        return "TtsRequestModel{" +
                "message='" + message + '\'' +
                ", roundId='" + roundId + '\'' +
                '}';
    }
}
