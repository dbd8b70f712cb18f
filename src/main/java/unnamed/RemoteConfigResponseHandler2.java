/*
 * Adapts a remote-config request to the network layer's listener interfaces: one instance serves
 * as both the error and the success listener. It forwards each outcome, with the stored service,
 * callback, key and extra, to a static GetRemoteConfigService handler.
 */
package unnamed;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedGenericsData;
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService;

import org.json.JSONObject;

public final class RemoteConfigResponseHandler2 implements Response.ErrorListener, Response.Listener {
    public final GetRemoteConfigService service;
    public final OnRemoteConfigReceivedGenericsData callback;
    public final String key;
    public final Object extra;

    public RemoteConfigResponseHandler2(GetRemoteConfigService service, OnRemoteConfigReceivedGenericsData callback, String key, Object extra) {
        this.service = service;
        this.callback = callback;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        GetRemoteConfigService.onRequestError(this.service, this.key, this.callback, this.extra, volleyError, request);
    }

    @Override
    public void onResponse(Object response, Request request) {
        // The response is cast to JSONObject, so a response of any other type raises
        // ClassCastException before the service sees it.
        JSONObject jsonObject = (JSONObject) response;
        GetRemoteConfigService.onRequestResponse(this.service, this.callback, this.key, this.extra, jsonObject, request);
    }

    /**
     * This second constructor takes key before callback but stores the same four fields, so both
     * constructors build handlers with identical field values.
     */
    public RemoteConfigResponseHandler2(GetRemoteConfigService service, String key, OnRemoteConfigReceivedGenericsData callback, Object extra) {
        this.service = service;
        this.key = key;
        this.callback = callback;
        this.extra = extra;
    }
}
