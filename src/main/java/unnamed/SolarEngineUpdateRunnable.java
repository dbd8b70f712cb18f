/*
 * Holds an SEAppUpdateLevelModel and, when run, passes it to one of two static calls: mode 0 to
 * SolarEngineManager.i0, any other mode to SolarEngineSDKAdapter.g. The runnable itself never
 * alters the model.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class SolarEngineUpdateRunnable implements Runnable {
	public final int mode;
	public final SEAppUpdateLevelModel model;

	public SolarEngineUpdateRunnable(SEAppUpdateLevelModel sEAppUpdateLevelModel, int i) {
		this.mode = i;
		this.model = sEAppUpdateLevelModel;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0:
				SolarEngineManager.i0(model);
				return;
			default:
				SolarEngineSDKAdapter.g(model);
				return;
		}
	}
}
