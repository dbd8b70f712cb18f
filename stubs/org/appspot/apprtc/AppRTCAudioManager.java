// Stand-in for the AppRTC signalling and audio helpers (org.appspot.apprtc, in the form this
// project extended; not served here, an RTC service not rebuilt): the audio routing manager. It
// keeps the speaker choice; no device is switched.
package org.appspot.apprtc;

import android.content.Context;

public class AppRTCAudioManager {
    public final boolean speakerOn;
    private final Runnable onStateChange;
    public boolean initialized;

    private AppRTCAudioManager(Runnable onStateChange, boolean speakerOn) {
        this.onStateChange = onStateChange;
        this.speakerOn = speakerOn;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChange, boolean speakerOn) {
        return new AppRTCAudioManager(onStateChange, speakerOn);
    }

    public void init() {
        initialized = true;
    }

    public void close() {
        initialized = false;
    }
}
