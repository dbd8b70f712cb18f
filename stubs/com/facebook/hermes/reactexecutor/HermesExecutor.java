// Stand-in for React Native's HermesExecutor (com.facebook.hermes.reactexecutor), the Hermes
// JavaScript engine. The engine is native code for Android's ABIs only, which a JVM host can't load:
// this executor holds no engine and runs no script.
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.soloader.SoLoader;

public class HermesExecutor extends JavaScriptExecutor {
    public static void loadLibrary() throws UnsatisfiedLinkError {
        SoLoader.loadLibrary("hermes");
        SoLoader.loadLibrary("hermes_executor");
    }

    HermesExecutor(RuntimeConfig config, boolean enableDebugger, String debuggerName) {
    }

    @Override
    public String getName() {
        return "HermesExecutor";
    }
}
