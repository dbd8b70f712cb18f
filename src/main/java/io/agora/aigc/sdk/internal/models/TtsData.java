/*
 * Pairs a single byte, not an array, with a round id string, as a mutable holder.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

public class TtsData {
    private byte data;
    private String roundId;

    /**
     * Takes roundId first and the byte second, the reverse of TtsBuffer's argument order.
     */
    public TtsData(String roundId, byte data){
        this.roundId = roundId;
        this.data = data;
    }

    public byte getData() {
        return data;
    }

    public String getRoundId() {
        return roundId;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    @NonNull
    @Override
    public String toString() {
        return "TtsData{" +
                "data=" + data +
                ", roundId='" + roundId + '\'' +
                '}';
    }
}
