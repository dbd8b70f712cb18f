// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the kinds of its preset events (app install, start and end), which the app's
// dispatcher (unnamed/ArgDispatchRunnable) hands to the SDK's report step.
package com.reyun.solar.engine.infos;

public enum PresetEventType {
    AppInstall,
    AppStart,
    AppEnd
}
