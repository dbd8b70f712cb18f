/*
 * Wraps a call that hands one JSONObject to a static method, chosen by the construction-time type,
 * as a Runnable that can be executed later. Types 0 to 3 pass it to four SolarEngineManager
 * methods; 4 and any other value pass it to UnifiedBridgeFilterImpl for friend ids and remark
 * names respectively.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;

import cybemex.project.common.union.UnifiedBridgeFilterImpl;

import org.json.JSONObject;

public final class ReportEventTask implements Runnable {
    public final int type;
    public final JSONObject data;

    public ReportEventTask(int i, JSONObject jSONObject) {
        this.type = i;
        this.data = jSONObject;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SolarEngineManager.I(this.data);
                return;
            case 1:
                SolarEngineManager.F(this.data);
                return;
            case 2:
                SolarEngineManager.P(this.data);
                return;
            case 3:
                SolarEngineManager.j0(this.data);
                return;
            case 4:
                UnifiedBridgeFilterImpl.onFriendIdsReceived(this.data);
                return;
            default:
                UnifiedBridgeFilterImpl.updateRemarkNames(this.data);
                return;
        }
    }
}
