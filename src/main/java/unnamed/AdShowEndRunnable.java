/*
 * Defers handing one ad-show-end model to a static entry point picked by the action code fixed at
 * construction. Code 0 selects the SolarEngineManager call, and every other code selects the
 * SolarEngineSDKAdapter call.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdShowEndModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class AdShowEndRunnable implements Runnable {
    public final SEAppAdShowEndModel model;
    public final int action;

    public AdShowEndRunnable(SEAppAdShowEndModel sEAppAdShowEndModel, int i) {
        this.action = i;
        this.model = sEAppAdShowEndModel;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                SolarEngineManager.k0(this.model);
                return;
            default:
                SolarEngineSDKAdapter.h(this.model);
                return;
        }
    }
}
