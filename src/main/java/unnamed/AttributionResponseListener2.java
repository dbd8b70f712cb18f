/*
 * Adapts one AttributionManager to the network layer's success and error listener interfaces,
 * forwarding each callback and its request to static methods of the manager. Success bodies are
 * cast to JSONObject, so any other body type throws ClassCastException.
 */
package unnamed;

import com.reyun.solar.engine.attribution.AttributionManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import org.json.JSONObject;

public final class AttributionResponseListener2 implements Response.ErrorListener, Response.Listener {

    public final AttributionManager attributionManager;

    public AttributionResponseListener2(AttributionManager manager) {
        attributionManager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        AttributionManager.c(attributionManager, volleyError, request);
    }

    @Override
    public void onResponse(Object o, Request request) {
        AttributionManager.b(attributionManager, (JSONObject) o, request);
    }
}
