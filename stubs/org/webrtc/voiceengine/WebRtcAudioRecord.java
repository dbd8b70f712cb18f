// Stand-in for the WebRTC Android library of the VideoRenderer era (an RTC engine, not served
// here and not rebuilt): the audio recorder's plug-in settings, kept as they are set.
package org.webrtc.voiceengine;

public class WebRtcAudioRecord {
    private static Class<? extends CustomRecorder> customRecorder;
    private static boolean useCustomRecorder;

    public static void setCustomRecorder(Class<? extends CustomRecorder> recorder) {
        customRecorder = recorder;
    }

    public static Class<? extends CustomRecorder> getCustomRecorder() {
        return customRecorder;
    }

    public static void setUseCustomRecorder(boolean use) {
        useCustomRecorder = use;
    }

    public static boolean isUseCustomRecorder() {
        return useCustomRecorder;
    }
}
