/*
 * Acts as both the success and the error listener for one network request, so a single object
 * serves both results. Each callback forwards the manager captured at construction to a static
 * UAAttributionManager method, along with the error or response and the request.
 */
package unnamed;

import com.reyun.solar.engine.attribution.UAAttributionManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import org.json.JSONObject;

public final class UAAttributionResponseListener implements Response.ErrorListener, Response.Listener {
    public final UAAttributionManager uaAttributionManager;

    @Override // com.reyun.solar.engine.network.Response.ErrorListener
    public void onErrorResponse(VolleyError error, Request request) {
        UAAttributionManager.a(this.uaAttributionManager, error, request);
    }

    @Override // com.reyun.solar.engine.network.Response.Listener
    public void onResponse(Object response, Request request) {
        // The response is cast to JSONObject, so this listener fits only requests that deliver a
        // JSONObject; anything else throws ClassCastException.
        UAAttributionManager.c(this.uaAttributionManager, (JSONObject) response, request);
    }

    public UAAttributionResponseListener(UAAttributionManager uAAttributionManager) {
        this.uaAttributionManager = uAAttributionManager;
    }
}
