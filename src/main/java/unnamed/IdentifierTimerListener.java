/*
 * A SolarEngine timer listener that, on each tick, passes the timer's name and the AtomicBoolean
 * given at construction to GaidManager.b or OaidPluginBridge.b, chosen by the kind index.
 */
package unnamed;

import com.reyun.solar.engine.identifier.gaid.GaidManager;
import com.reyun.solar.engine.identifier.oaid.OaidPluginBridge;
import com.reyun.solar.engine.utils.SolarEngineTimer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class IdentifierTimerListener implements SolarEngineTimer.TimerListener {

    public final int identifierKind;
    public final AtomicBoolean doneFlag;

    /**
     * @param identifierKind 0 = GAID, otherwise OAID
     */
    public IdentifierTimerListener(AtomicBoolean doneFlag, int identifierKind) {
        this.identifierKind = identifierKind;
        this.doneFlag = doneFlag;
    }

    @Override
    public final void onTimer(String timerName) {
        switch (identifierKind) {
            case 0:
                GaidManager.b(doneFlag, timerName);
                break;
            // Any kind other than 0 goes to the OAID bridge, not only 1.
            default:
                OaidPluginBridge.b(doneFlag, timerName);
                break;
        }
    }
}
