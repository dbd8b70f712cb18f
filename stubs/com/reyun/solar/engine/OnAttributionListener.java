// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the attribution callbacks; no attribution is ever reported here.
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
