/*
 * Runnable that hands one SEAppAdButtonClickModel to a static method when run:
 * SolarEngineManager.n0 for selector 0, and SolarEngineSDKAdapter.b for any other value.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineClickTask implements Runnable {
    public final int selector;
    public final SEAppAdButtonClickModel model;

    public SolarEngineClickTask(SEAppAdButtonClickModel sEAppAdButtonClickModel, int i) {
        this.selector = i;
        // The model is stored as given, with no check, and passed as is to whichever method runs.
        this.model = sEAppAdButtonClickModel;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                SolarEngineManager.n0(this.model);
                return;
            default:
                SolarEngineSDKAdapter.b(this.model);
                return;
        }
    }
}
