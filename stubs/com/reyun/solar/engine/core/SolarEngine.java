// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's core, with the steps that the app's dispatchers call (unnamed/ActionRunner,
// CallbackRunnable3, MultiCallback2): a queued event's send step (shrunk b), which sends nothing
// here; the initialisation step (shrunk c), which has no server to start with; the dependency-
// change step (shrunk d), with no waiting reports to release; the deep-link answer step (shrunk a,
// unnamed/MultiCallbackRouter), with no deep link to open; and the log-out, which has no signed-in
// account to drop.
package com.reyun.solar.engine.core;

import android.content.Context;

import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.infos.DeeplinkInfo;

import java.util.Map;

public class SolarEngine {
    public static void a(int code, DeeplinkInfo deeplinkInfo) {
    }

    public static void b(SolarEngineEvent event) {
    }

    public static void c(SolarEngine engine, SolarEngineConfig config, Context context, String appKey) {
    }

    public static void d(SolarEngine engine, Map<String, Object> dependencies) {
    }

    public void logout() {
    }
}
