// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the thread factory of its network queue, under the shrunk name that the app's
// unnamed/ExecutorThreadFactory calls; it makes a plain named thread for the task.
package com.reyun.solar.engine.network.toolbox;

public class Volley {
    public static Thread a(Runnable task) {
        return new Thread(task, "SolarEngine-network");
    }
}
