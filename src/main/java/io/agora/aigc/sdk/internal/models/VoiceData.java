/*
 * Pairs a byte array with a Vad value. It is filled through setters after the empty constructor,
 * or in one call through the two-argument constructor.
 */
package io.agora.aigc.sdk.internal.models;

import androidx.annotation.NonNull;

import io.agora.aigc.sdk.constants.Vad;

import java.util.Arrays;

public class VoiceData {
    private byte[] data;
    private Vad vad;

    public VoiceData() {
    }

    public byte[] getData() {
        return data;
    }

    public Vad getVad() {
        return vad;
    }

    /**
     * Stores the array reference itself, so the caller's later writes to it are visible here.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setVad(Vad vad) {
        this.vad = vad;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every byte through Arrays.toString, followed by the Vad's own string form.
        return "VoiceData{" +
                "data=" + Arrays.toString(data) +
                ", vad=" + vad +
                '}';
    }

    public VoiceData(byte[] data, Vad vad) {
        this.data = data;
        this.vad = vad;
    }
}
