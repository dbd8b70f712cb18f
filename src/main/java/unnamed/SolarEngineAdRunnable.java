/*
 * Runnable that passes a stored ad-show-start model to one of two static calls:
 * SolarEngineManager.d for mode 0, SolarEngineSDKAdapter.c for any other mode.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdShowStartModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineAdRunnable implements Runnable {

    public final int mode;

    public final SEAppAdShowStartModel model;

    /**
     * The model is kept as given and used only when run executes.
     */
    public SolarEngineAdRunnable(SEAppAdShowStartModel model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SolarEngineManager.d(model);
                break;
            default:
                SolarEngineSDKAdapter.c(model);
                break;
        }
    }
}
