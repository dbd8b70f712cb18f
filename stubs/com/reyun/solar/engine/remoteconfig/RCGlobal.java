// Stand-in for the remote-config part of Reyun SolarEngine (an analytics service, not served here
// and not rebuilt), with the shrunk names its callers use: there is no remote config to refresh,
// and its thread factory makes a plain named thread for the task.
package com.reyun.solar.engine.remoteconfig;

public class RCGlobal {
    public static void a() {
    }

    public static Thread b(Runnable task) {
        return new Thread(task, "SolarEngine-remoteconfig");
    }
}
