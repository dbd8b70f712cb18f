// Stand-in for React Native's WritableNativeMap (com.facebook.react.bridge): a map that is
// handed to the bridge's native side, here kept in Java (see NativeMap).
package com.facebook.react.bridge;

public final class WritableNativeMap extends ReadableNativeMap implements WritableMap {
}
