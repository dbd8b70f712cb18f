// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the listener of its report dependencies (ids and settings that reports wait for).
// Nothing is awaited here, so nothing calls it.
package com.reyun.solar.engine.core;

import java.util.concurrent.ConcurrentHashMap;

public interface DependencyProxyListener {
    void onDependencyChange(ConcurrentHashMap<String, Object> dependencies);
}
