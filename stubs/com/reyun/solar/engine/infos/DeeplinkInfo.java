// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the deep link that DeepLinkCallBack hands on. The app's code only passes it along.
package com.reyun.solar.engine.infos;

public class DeeplinkInfo {
}
