// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's executors' thread factories, under the shrunk names that the app's
// unnamed/ExecutorThreadFactory calls; each makes a plain named thread for the task.
package com.reyun.solar.engine.utils;

public class ExecutorManager {
    public static Thread a(Runnable task) {
        return new Thread(task, "SolarEngine-common");
    }

    public static Thread b(Runnable task) {
        return new Thread(task, "SolarEngine-report");
    }

    public static Thread c(Runnable task) {
        return new Thread(task, "SolarEngine-io");
    }
}
