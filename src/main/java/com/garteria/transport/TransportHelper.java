package com.garteria.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands an object from one screen to the next under a key, mostly the receiver's simple class
 * name. getTransport takes the entry out, so each object is handed on once; until then
 * hasTransportable answers true for its key.
 */
public class TransportHelper {

    private static final Map<String, Object> transports = new HashMap<>();

    public static synchronized void putTransportable(String key, Object value) {
        transports.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getTransport(String key) {
        return (T) transports.remove(key);
    }

    public static synchronized boolean hasTransportable(String key) {
        return transports.containsKey(key);
    }
}
