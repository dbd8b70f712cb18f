/*
 * Adapts the outcome of a network request to the attribution manager: one object is both the error
 * listener and the success listener, and it forwards each outcome with its request to a static
 * method of the manager it was built with.
 */
package unnamed;

import com.reyun.solar.engine.attribution.REAttributionManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import org.json.JSONObject;

public final class AttributionResponseListener implements Response.ErrorListener, Response.Listener {

    public final REAttributionManager manager;

    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        REAttributionManager.a(manager, volleyError, request);
    }

    @Override
    public void onResponse(Object jSONObject, Request request) {
        // The cast expects a JSONObject as the success payload. Any other type throws
        // ClassCastException.
        REAttributionManager.b(manager, (JSONObject) jSONObject, request);
    }

    public AttributionResponseListener(REAttributionManager rEAttributionManager) {
        this.manager = rEAttributionManager;
    }
}
