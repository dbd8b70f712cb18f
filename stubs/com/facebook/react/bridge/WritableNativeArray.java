// Stand-in for React Native's WritableNativeArray (com.facebook.react.bridge): a array that is
// handed to the bridge's native side, here kept in Java (see NativeArray).
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
}
