// Stand-in for the remote-config part of Reyun SolarEngine (an analytics service, not served here
// and not rebuilt), with the shrunk name its caller uses: there is no remote config to refresh.
package com.reyun.solar.engine.remoteconfig;

public class RCGlobal {
    public static void a() {
    }
}
