// Stand-in for React Native's NativeMap (com.facebook.react.bridge), the base of the bridge's
// maps whose values live in native memory (the bridge's C++ side), which a JVM host can't load.
// This one keeps its values in Java, as React Native's own JavaOnlyMap does.
package com.facebook.react.bridge;

public abstract class NativeMap extends JavaOnlyMap {
}
