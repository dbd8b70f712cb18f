package unnamed;

import androidx.activity.FullyDrawnReporter;
import androidx.fragment.app.Fragment;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper;

/**
 * Kinds 11, 12, 26 and 28 of MultiActionRunnable3, moved aside: no caller constructs these kinds
 * (callers construct 0, 3, 5, 6, 13-21, 24, 25 and 29), and they read library internals that
 * exist nowhere or are closed to the app (Fragment.q, FullyDrawnReporter's fields,
 * ExoPlayer's package-private HlsSampleStreamWrapper, Facebook's InAppPurchaseBillingClientWrapperV8Plus).
 */
final class MultiActionRunnable3Aside {
    static void cases(Object target, int kind) {
        switch (kind) {
            case 11:
                Fragment.q((Fragment) target);
                return;
            case 12:
                FullyDrawnReporter fullyDrawnReporter = (FullyDrawnReporter) target;
                // Clearing the flag and testing the two conditions happen inside one synchronized
                // block. Other code holding the same lock never sees them half-done.
                synchronized (fullyDrawnReporter.c) {
                    fullyDrawnReporter.e = false;
                    if (fullyDrawnReporter.d == 0 && !fullyDrawnReporter.f) {
                        fullyDrawnReporter.b.invoke();
                        fullyDrawnReporter.a();
                    }
                }
                return;
            case 26:
                ((HlsSampleStreamWrapper.Callback) target).onPrepared();
                return;
            case 28:
                BillingQueryResultCallback billingQueryResultCallback = (BillingQueryResultCallback) target;
                InAppPurchaseBillingClientWrapperV8Plus.Companion companion = InAppPurchaseBillingClientWrapperV8Plus.E;
                // onComplete(false) runs only when this guard check on the wrapper class returns
                // false. A Throwable from the callback is handed to CrashShieldHandler and not
                // rethrown.
                if (!CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV8Plus.class)) {
                    try {
                        billingQueryResultCallback.onComplete(false);
                        return;
                    } catch (Throwable th) {
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV8Plus.class, th);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
