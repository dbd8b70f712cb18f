// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the remote-config request, with the shrunk names of its request step
// (unnamed/DispatchRunnable17), which answers empty since there is no config server here, and of
// its thread factory (unnamed/ExecutorThreadFactory), which makes a plain named thread.
package com.reyun.solar.engine.remoteconfig.api;

import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedData;

public class GetRemoteConfigService {
    public static void e(GetRemoteConfigService service, OnRemoteConfigReceivedData listener, String key) {
        if (listener != null) {
            listener.onResult(null);
        }
    }

    public static Thread d(Runnable task) {
        return new Thread(task, "SolarEngine-remoteconfig-request");
    }
}
