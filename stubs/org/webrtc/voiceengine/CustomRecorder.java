// Stand-in for the WebRTC Android library of the VideoRenderer era (an RTC engine, not served
// here and not rebuilt): the plug-in type of a custom audio recorder.
package org.webrtc.voiceengine;

public interface CustomRecorder {
}
