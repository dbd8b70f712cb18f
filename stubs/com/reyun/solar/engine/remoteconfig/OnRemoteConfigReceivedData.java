// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the answer to a remote-config request.
package com.reyun.solar.engine.remoteconfig;

import org.json.JSONObject;

public interface OnRemoteConfigReceivedData {
    void onResult(JSONObject data);
}
