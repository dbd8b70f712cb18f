/*
 * Delivers one stored playWhenReady value to two kinds of receivers. As a listener-set event it
 * passes the value to each player listener it is invoked on. As a timer listener it passes the
 * value, together with the timer's app key, to a static report method.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;
import com.reyun.solar.engine.report.SolarEngineEventListener;
import com.reyun.solar.engine.utils.SolarEngineTimer;

public final class PlayWhenReadyEvent implements ListenerSet.Event, SolarEngineTimer.TimerListener {
    public final boolean playWhenReady;


    public PlayWhenReadyEvent(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void invoke(Object obj) {
        // The cast requires every object in the listener set to be a Player.Listener; any other
        // type throws ClassCastException.
        boolean z = this.playWhenReady;
        ((Player.Listener) obj).e(z);
    }

    @Override
    public void onTimer(String appKey) {
        SolarEngineEventListener.a(appKey, this.playWhenReady);
    }
}
