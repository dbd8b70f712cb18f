/*
 * Static Java front for native voice-activity detection and gain control. Each public method
 * forwards its arguments unchanged to a matching native method in the library loaded when the
 * class initializes.
 */
package io.agora.aigc.sdk.internal.core;

public class AIVadNative {

    static {
        // The library loads once, at class initialization. If it cannot be found, loading throws
        // and no method of this class can run.
        System.loadLibrary("agora-aigc-service-sdk");
    }

    public static void init() {
        nativeInit();
    }

    public static void start() {
        nativeStart();
    }

    public static void stop() {
        nativeStop();
    }

    public static void destroy() {
        nativeDestroy();
    }

    /**
     * Hands raw PCM bytes, their length, sample rate and channel count to native code and returns
     * its integer result as is.
     */
    public static int checkVadByPcm(byte[] pcmData, int length, int sampleRate, int channel) {
        return nativeCheckVadByPcm(pcmData, length, sampleRate, channel);
    }

    /**
     * Passes the three gain-control values straight to native code, with no range checks on this
     * side.
     */
    public static void updateAgcParams(float level, float gain, float maxLevel) {
        nativeUpdateAgcParams(level, gain, maxLevel);
    }

    private static native void nativeInit();

    private static native void nativeStart();

    private static native void nativeStop();

    private static native void nativeDestroy();

    private static native int nativeCheckVadByPcm(byte[] pcmData, int length, int sampleRate, int channel);

    private static native void nativeUpdateAgcParams(float level, float gain, float maxLevel);

}
