// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the listeners of its network queue, which hand a request's answer or its error back
// together with the request. Nothing is sent here, so nothing calls them.
package com.reyun.solar.engine.network;

public class Response {
    public interface Listener<T> {
        void onResponse(T response, Request request);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error, Request request);
    }
}
