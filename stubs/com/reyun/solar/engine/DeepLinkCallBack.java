// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the listener that hears the deep link of an install, as the app's shared callback
// (unnamed/MultiCallbackRouter) implements it. No attribution server answers here, so nothing
// calls it.
package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.DeeplinkInfo;

public interface DeepLinkCallBack {
    void onReceived(int code, DeeplinkInfo deeplinkInfo);
}
