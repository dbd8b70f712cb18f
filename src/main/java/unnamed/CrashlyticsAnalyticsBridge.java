/*
 * Adapts one AnalyticsDeferredProxy to three Firebase Crashlytics callback interfaces. Each
 * interface method passes its arguments unchanged to a static method of the proxy class, together
 * with the stored proxy.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class CrashlyticsAnalyticsBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {

    /**
     * Every forwarded call targets this one instance, which is fixed at construction.
     */
    public final AnalyticsDeferredProxy proxy;

    public CrashlyticsAnalyticsBridge(AnalyticsDeferredProxy analyticsDeferredProxy) {
        this.proxy = analyticsDeferredProxy;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        // Called with the provider of the deferred dependency; the provider is handed on as it is.
        AnalyticsDeferredProxy.a(this.proxy, provider);
    }

    @Override // com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
    public void logEvent(String str, Bundle bundle) {
        // The event name and bundle pass through without any check or copy made here.
        AnalyticsDeferredProxy.b(this.proxy, str, bundle);
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        // Registration is left entirely to the proxy.
        AnalyticsDeferredProxy.c(this.proxy, breadcrumbHandler);
    }
}
