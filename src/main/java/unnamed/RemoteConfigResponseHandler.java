/*
 * Lets one object serve as both the success and the error listener of a remote config request. It
 * stores a GetRemoteConfigService, the received-data listener and a string, and forwards each
 * outcome with the request to a static method of the service: errors go to c and successful
 * responses go to f. The two constructors differ only in parameter order and set the same three
 * fields.
 */
package unnamed;

import com.reyun.solar.engine.network.Request;
import com.reyun.solar.engine.network.Response;
import com.reyun.solar.engine.network.VolleyError;
import com.reyun.solar.engine.remoteconfig.OnRemoteConfigReceivedData;
import com.reyun.solar.engine.remoteconfig.api.GetRemoteConfigService;

import org.json.JSONObject;

public final class RemoteConfigResponseHandler implements Response.ErrorListener, Response.Listener {

    public final GetRemoteConfigService service;
    public final OnRemoteConfigReceivedData listener;
    public final String tag;

    public RemoteConfigResponseHandler(GetRemoteConfigService getRemoteConfigService, OnRemoteConfigReceivedData onRemoteConfigReceivedData, String str) {
        this.service = getRemoteConfigService;
        this.listener = onRemoteConfigReceivedData;
        this.tag = str;
    }

    public RemoteConfigResponseHandler(GetRemoteConfigService getRemoteConfigService, String str, OnRemoteConfigReceivedData onRemoteConfigReceivedData) {
        this.service = getRemoteConfigService;
        this.tag = str;
        this.listener = onRemoteConfigReceivedData;
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError, Request request) {
        GetRemoteConfigService.c(
            this.service,
            this.tag,
            this.listener,
            volleyError,
            request
        );
    }
    
    @Override
    public void onResponse(Object object, Request request) {
        GetRemoteConfigService.f(
            this.service,
            this.listener,
            this.tag,
            (JSONObject) object,
            request
        );
    }
}
