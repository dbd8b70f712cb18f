// Stand-in for the WebRTC Android library of the VideoRenderer era (an RTC engine, not served
// here and not rebuilt): the old video sink; frames never arrive here.
package org.webrtc;

public class VideoRenderer {
    public interface Callbacks {
    }
}
