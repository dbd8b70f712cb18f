/*
 * Passes one network request's outcome back to DeferredDeeplinkManager. It carries the manager and
 * the deferred-deeplink callback so that both static handlers receive them. Errors go to
 * DeferredDeeplinkManager.a with the error and the request. Successes go to
 * DeferredDeeplinkManager.c with the response cast to JSONObject.
 */
package unnamed;

import com.reyun.solar.engine.core.DeferredDeeplinkManager;
import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;

import org.json.JSONObject;

public final class DeferredDeeplinkResponseListener implements Response.ErrorListener,
Response.Listener {
    public final DeferredDeeplinkManager manager;
    public final DeferredDeeplinkManager.OnDeferredDeeplinkCallback callback;

    public DeferredDeeplinkResponseListener(DeferredDeeplinkManager deferredDeeplinkManager, DeferredDeeplinkManager.OnDeferredDeeplinkCallback onDeferredDeeplinkCallback) {
        this.manager = deferredDeeplinkManager;
        this.callback = onDeferredDeeplinkCallback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        DeferredDeeplinkManager.a(this.manager, this.callback, volleyError, request);
    }

    @Override
    public void onResponse(Object object, Request request) {
        // The success payload must be a JSONObject or null; any other type throws
        // ClassCastException here.
        DeferredDeeplinkManager.c(this.manager, this.callback, (JSONObject)object, request);
    }
}
