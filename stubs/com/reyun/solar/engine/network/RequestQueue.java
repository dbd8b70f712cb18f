// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's network queue: its request filter, and under its shrunk name the filter that
// picks the requests of one tag, which the app's dispatcher (unnamed/ListenerDispatcher) calls.
package com.reyun.solar.engine.network;

public class RequestQueue {
    public interface RequestFilter {
        boolean apply(Request request);
    }

    public static boolean a(Object tag, Request request) {
        return request.getTag() == tag;
    }
}
