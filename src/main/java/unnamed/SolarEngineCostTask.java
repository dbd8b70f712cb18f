/*
 * Runnable that passes one SEAppCostCoinsModel to one of two SolarEngine SDK entry points, chosen
 * by mode.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppCostCoinsModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineCostTask implements Runnable {

    public final int mode;

    public final SEAppCostCoinsModel model;

    public SolarEngineCostTask(SEAppCostCoinsModel sEAppCostCoinsModel, int i) {
        mode = i;
        model = sEAppCostCoinsModel;
    }

    @Override
    public final void run() {
        // Mode 0 goes to SolarEngineManager and every other value to SolarEngineSDKAdapter. The
        // model is handed over as stored.
        switch (mode) {
            case 0:
                SolarEngineManager.l0(model);
                break;
            default:
                SolarEngineSDKAdapter.i(model);
                break;
        }
    }
}
