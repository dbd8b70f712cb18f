/*
 * Hands an SEAppGetCoinsModel to the Solar engine SDK when run: index 0 passes it to
 * SolarEngineManager.e and any other index to SolarEngineSDKAdapter.f. The model is captured at
 * construction, so each run passes the same instance.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppGetCoinsModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarCoinsRunnable implements Runnable {
    public final int index;
    public final SEAppGetCoinsModel model;

    public SolarCoinsRunnable(SEAppGetCoinsModel sEAppGetCoinsModel, int i) {
        this.index = i;
        this.model = sEAppGetCoinsModel;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                SolarEngineManager.e(this.model);
                return;
            default:
                SolarEngineSDKAdapter.f(this.model);
                return;
        }
    }
}
