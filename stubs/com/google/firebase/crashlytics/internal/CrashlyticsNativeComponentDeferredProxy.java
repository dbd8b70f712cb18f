// Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): the proxy of its
// native crash component, with the shrunk name of the step that the app's dispatcher
// (unnamed/DispatchingListener) runs when the deferred component arrives: the proxy keeps the
// component's provider. No native crash reporting runs here.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {
    private volatile Provider<?> provider;

    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider<?> provider) {
        proxy.provider = provider;
    }
}
