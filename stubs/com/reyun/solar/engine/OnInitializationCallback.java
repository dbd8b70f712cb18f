// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the end of initialisation.
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
