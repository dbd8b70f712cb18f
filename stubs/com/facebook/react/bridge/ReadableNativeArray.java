// Stand-in for React Native's ReadableNativeArray (com.facebook.react.bridge): a array of the
// bridge's native side, here kept in Java (see NativeArray).
package com.facebook.react.bridge;

public class ReadableNativeArray extends NativeArray {
}
