/*
 * Drives a FindLocation lookup through three steps selected by index: 0 starts the search, 1 ends
 * it on timeout, and any other value reports failure. Step 0 first tries the last known GPS fix,
 * then the network fix, and posts the first one found to the UI thread. Otherwise it registers
 * update listeners on the main looper and schedules step 1 after the finder's timeout. Steps 0 and
 * 1 post the failure step when they give up, and that step uses the finder's finished flag so the
 * failure callback runs at most once even if it is posted twice.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.garteria.PLog;
import com.garteria.UIActuator;
import com.garteria.location.FindLocation;

public final class FindLocationRunnable implements Runnable {

    public final int caseIndex;
    public final FindLocation location;

    public FindLocationRunnable(FindLocation location, int caseIndex) {
        this.caseIndex = caseIndex;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                FindLocation finder = this.location;
                LocationManager manager = finder.locationManager;
                try {
                    PLog.logInfo("FindLocation", "begin find location");
                    // Try the last known fixes first, then fall back to listening for updates
                    if (finder.enabled) {
                        // Reached only when finder.enabled is set; otherwise the cached fixes are
                        // skipped and the code goes straight to live updates.
                        Location gpsLocation;
                        try {
                            // A failing provider lookup is logged and treated as no fix, so the
                            // network provider still gets tried.
                            gpsLocation = manager.getLastKnownLocation("gps");
                        } catch (Exception gpsException) {
                            PLog.logException("FindLocation", "getLastKnownLocation(gps) failed", gpsException);
                            gpsLocation = null;
                        }

                        if (gpsLocation != null) {
                            // The found fix is delivered on the UI thread, tagged with its
                            // provider name; returning here skips listener registration.
                            UIActuator.post(new DispatchRunnable17(finder, 19, "gps", gpsLocation));
                            PLog.logInfo("FindLocation", "find location " + gpsLocation);
                            return;
                        }

                        Location networkLocation = null;
                        try {
                            networkLocation = manager.getLastKnownLocation("network");
                        } catch (Exception networkException) {
                            PLog.logException("FindLocation", "getLastKnownLocation(network) failed", networkException);
                        }

                        if (networkLocation != null) {
                            UIActuator.post(new DispatchRunnable17(finder, 19, "network", networkLocation));
                            PLog.logInfo("FindLocation", "find location " + networkLocation);
                            return;
                        }
                    }

                    // listenerAdded ends true if either listener registered: it starts true and is
                    // lowered to the network result only when the GPS request throws. For example,
                    // if network throws and GPS succeeds it stays true, and if both throw it
                    // becomes false.
                    boolean listenerAdded = true;
                    boolean networkListenerAdded;
                    try {
                        // A zero interval and zero distance ask for every update the provider
                        // gives, and the callbacks run on the main looper.
                        finder.locationManager.requestLocationUpdates("network", 0L, 0.0F, finder.networkListener, Looper.getMainLooper());
                        PLog.logInfo("FindLocation", "add network listener");
                        networkListenerAdded = true;
                    } catch (Exception networkUpdateException) {
                        PLog.logException("FindLocation", "request network updates failed", networkUpdateException);
                        networkListenerAdded = false;
                    }

                    try {
                        finder.locationManager.requestLocationUpdates("gps", 0L, 0.0F, finder.gpsListener, Looper.getMainLooper());
                        PLog.logInfo("FindLocation", "add gps listener");
                    } catch (Exception gpsUpdateException) {
                        PLog.logException("FindLocation", "request gps updates failed", gpsUpdateException);
                        listenerAdded = networkListenerAdded;
                    }

                    // With no listener registered nothing would ever end the search, so it is
                    // stopped and failure is reported at once.
                    if (!listenerAdded) {
                        finder.stopListening();
                        UIActuator.post(new FindLocationRunnable(finder, 2));
                        return;
                    }
                    int timeout = finder.timeoutMillis;
                    // A timeout of 0 or below schedules nothing.
                    if (timeout > 0) {
                        UIActuator.postDelayed(new FindLocationRunnable(finder, 1), timeout);
                        return;
                    }
                    PLog.logWarn("FindLocation", "no timeout scheduled, listeners rely on onLocationChanged to remove");
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    finder.stopListening();
                    UIActuator.post(new FindLocationRunnable(finder, 2));
                    return;
                }
            case 1:
                FindLocation timedOutFinder = this.location;
                // The timeout path follows the same stop-then-report order as a failed
                // registration.
                timedOutFinder.stopListening();
                UIActuator.post(new FindLocationRunnable(timedOutFinder, 2));
                return;
            default:
                FindLocation failedFinder = this.location;
                // Only the first caller that flips finished from false to true notifies the
                // listener, and a null listener is skipped.
                if (failedFinder.finished.compareAndSet(false, true)) {
                    try {
                        FindLocation.FindMeListener listener = failedFinder.listener;
                        if (listener != null) {
                            listener.couldntFindLocation();
                        }
                    } catch (Exception listenerException) {
                        listenerException.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
