/*
 * Pairs a byte array with the round id string it belongs to.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class TtsBuffer {
    private byte[] buffer;
    private String roundId;

    /**
     * Stores the array reference as given, without copying, so later writes to the caller's array
     * change this buffer too.
     */
    public TtsBuffer(byte[] buffer, String roundId){
        this.buffer = buffer;
        this.roundId = roundId;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints every byte, so the output grows with buffer length.
        return "TtsBuffer{" +
                "buffer=" + Arrays.toString(buffer) +
                ", roundId='" + roundId + '\'' +
                '}';
    }
}
