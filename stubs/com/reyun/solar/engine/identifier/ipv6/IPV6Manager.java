// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the IPv6-address step, with the shrunk name of its timeout handler that the app's
// dispatcher (unnamed/CallbackDispatcher6) calls. No address is fetched here, so a timeout has
// nothing to wait for.
package com.reyun.solar.engine.identifier.ipv6;

public class IPV6Manager {
    public static void a(IPV6Manager manager, String timerId) {
    }
}
