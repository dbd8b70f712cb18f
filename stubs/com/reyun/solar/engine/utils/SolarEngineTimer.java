// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's timer, of which the app's dispatchers implement only the listener.
package com.reyun.solar.engine.utils;

public class SolarEngineTimer {
    public interface TimerListener {
        void onTimer(String timerId);
    }
}
