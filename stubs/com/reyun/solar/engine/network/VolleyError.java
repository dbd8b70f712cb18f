// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the error of a request of its network queue.
package com.reyun.solar.engine.network;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
