// Stand-in for React Native's JavaScriptExecutor (com.facebook.react.bridge), the Java handle of a
// native JavaScript engine. The engines are native code for Android's ABIs only, which a JVM host
// can't load, so the handle holds no native part.
package com.facebook.react.bridge;

public abstract class JavaScriptExecutor {
    public abstract String getName();
}
