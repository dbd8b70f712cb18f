// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the answer to a request for the advertising id.
package com.reyun.solar.engine.identifier.gaid;

public interface OnGetGaidListener {
    void onGetFailed(String errMsg);
}
