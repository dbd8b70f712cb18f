// Stand-in for the WebRTC Android library of the VideoRenderer era (an RTC engine, not served
// here and not rebuilt): one session description.
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
