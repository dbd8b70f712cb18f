// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): its remote settings, with the shrunk name of the step that the app's dispatcher
// (unnamed/MultiCallback2) calls with a settings answer. No settings server answers here, so
// there is nothing to apply.
package com.reyun.solar.engine.setting;

import com.reyun.solar.engine.network.Request;

import org.json.JSONObject;

public class SettingManager {
    public static void b(SettingManager manager, JSONObject response, Request request) {
    }
}
