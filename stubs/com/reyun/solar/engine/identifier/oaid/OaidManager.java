// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the OAID step, with the shrunk name of its fetch step that the app's dispatcher
// (unnamed/DispatchRunnable20) calls. There is no OAID provider here, so nothing is fetched.
package com.reyun.solar.engine.identifier.oaid;

import android.content.Context;

public class OaidManager {
    public static void a(OaidManager manager, Context context) {
    }
}
