// Stand-in for React Native's ReadableNativeMap (com.facebook.react.bridge): a map of the
// bridge's native side, here kept in Java (see NativeMap).
package com.facebook.react.bridge;

public class ReadableNativeMap extends NativeMap {
}
