// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): a request of the SDK's network queue, with the tag that its queue filters by.
package com.reyun.solar.engine.network;

public class Request {
    private Object tag;

    public Request setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** A finished request's event-log step; this queue keeps no event log. */
    public static void a(Request request, String tag, long threadId) {
    }
}
