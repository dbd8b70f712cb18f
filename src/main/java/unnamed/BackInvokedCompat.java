/*
 * Static helpers around two platform APIs: registering back-invoked callbacks on an
 * OnBackInvokedDispatcher at overlay or default priority, and reporting the ordinals of four
 * android.icu DateFormat.HourCycle constants. The methods share no state and can be called in any
 * order.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackInvokedCompat {
    /**
     * Plain cast: a null argument comes back as null, and any object that is not an
     * OnBackInvokedCallback throws ClassCastException here.
     */
    public static OnBackInvokedCallback toBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void registerOverlayCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback overlayCallback) {
        // This callback is consulted before default-priority ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, overlayCallback);
    }

    /**
     * Returns the enum's declaration-order position, not an hour value, so compare it only with
     * other ordinal() results of the same enum.
     */
    public static int getHourCycle11Index() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static void registerDefaultCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
    }

    public static int getHourCycle12Index() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int getHourCycle23Index() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int getHourCycle24Index() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    /**
     * Delegates to registerDefaultCallback, so callbacks registered here rank below any registered
     * through registerOverlayCallback.
     */
    public static void registerCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        registerDefaultCallback(onBackInvokedDispatcher, onBackInvokedCallback);
    }
}
