/*
 * Passes one SEAppStartPlayModel to a static call when run. Type 0 goes to SolarEngineManager.N
 * and any other type goes to SolarEngineSDKAdapter.a.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppStartPlayModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineStartPlayRunnable implements Runnable {

    public final int type;

    public final SEAppStartPlayModel model;

    public SolarEngineStartPlayRunnable(SEAppStartPlayModel sEAppStartPlayModel, int i) {
        this.type = i;
        this.model = sEAppStartPlayModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The model is forwarded as stored; no check is made on it here.
        SEAppStartPlayModel sEAppStartPlayModel = this.model;
        switch (this.type) {
            case 0:
                SolarEngineManager.N(sEAppStartPlayModel);
                break;
            default:
                SolarEngineSDKAdapter.a(sEAppStartPlayModel);
                break;
        }
    }
}
