// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): its remote settings, with the shrunk names of the steps that the app's dispatchers
// call with a settings answer (unnamed/MultiCallback2) and with a settings request's error
// (unnamed/MultiCallbackRouter). No settings server answers here, so there is nothing to apply.
package com.reyun.solar.engine.setting;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.VolleyError;

import org.json.JSONObject;

public class SettingManager {
    public static void a(VolleyError error, Request request) {
    }

    public static void b(SettingManager manager, JSONObject response, Request request) {
    }
}
