// Stand-in for React Native's NativeArray (com.facebook.react.bridge), the base of the bridge's
// arrays whose values live in native memory (the bridge's C++ side), which a JVM host can't load.
// This one keeps its values in Java, as React Native's own JavaOnlyArray does.
package com.facebook.react.bridge;

public abstract class NativeArray extends JavaOnlyArray implements NativeArrayInterface {
}
