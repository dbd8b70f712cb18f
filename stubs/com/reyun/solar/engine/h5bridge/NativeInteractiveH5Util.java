// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the bridge between the SDK and a web page, with the shrunk names of the steps that the
// app's dispatchers (unnamed/RunnableDispatcher2, DispatchRunnable20) call: a reflective call of a
// bridge method, and the page's script run in its WebView.
package com.reyun.solar.engine.h5bridge;

import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class NativeInteractiveH5Util {
    public static void a(Method method, Object receiver, String argument) {
        if (method == null) {
            return;
        }
        try {
            method.invoke(receiver, argument);
        } catch (Exception e) {
            Log.w("NativeInteractiveH5Util", "bridge call failed", e);
        }
    }

    public static void b(WebView webView, String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }
}
