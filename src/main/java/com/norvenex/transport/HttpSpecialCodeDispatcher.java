/*
 * Keeps one volatile static handler, visible to any thread once set.
 */
package com.norvenex.transport;

import unnamed.CallbackRouter2;

public class HttpSpecialCodeDispatcher {
    public static volatile CallbackRouter2 specialCodeHandler;

    public interface Listener {
    }
}
