// Stand-in for the WebRTC Android library of the VideoRenderer era (an RTC engine, not served
// here and not rebuilt): the shared EGL context; there is no GL here, so it holds nothing.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
    }
}
