/*
 * Defers one call to SolarEngineManager with a TrackEvent so it can be queued as a Runnable.
 * actionId picks among four static methods: ids 0, 1 and 2 each have their own, and every other id
 * uses the default branch. The event is passed unchanged.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.tracker.TrackEvent;

public final class SolarEngineTrackRunnable implements Runnable {

    // Selects which SolarEngineManager call run() makes.
    public final int actionId;
    public final TrackEvent event;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                SolarEngineManager.Z(this.event);
                return;
            case 1:
                SolarEngineManager.g0(this.event);
                return;
            case 2:
                SolarEngineManager.H(this.event);
                return;
            default:
                SolarEngineManager.h(this.event);
                return;
        }
    }

    public SolarEngineTrackRunnable(TrackEvent trackEvent, int i) {
        this.actionId = i;
        this.event = trackEvent;
    }
}
