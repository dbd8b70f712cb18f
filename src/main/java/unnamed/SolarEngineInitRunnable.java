/*
 * Hands a SEAppGameInitInfoModel to one of two SolarEngine SDK entry points when run: index 0
 * calls SolarEngineManager.M and any other index calls SolarEngineSDKAdapter.d.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineInitRunnable implements Runnable {

    public final int caseIndex;
    /**
     * Passed unchanged to whichever call the index selects.
     */
    public final SEAppGameInitInfoModel model;

    public SolarEngineInitRunnable(SEAppGameInitInfoModel model, int caseIndex) {
        this.caseIndex = caseIndex;
        this.model = model;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                SolarEngineManager.M(this.model);
                return;
            default:
                SolarEngineSDKAdapter.d(this.model);
        }
    }
}
