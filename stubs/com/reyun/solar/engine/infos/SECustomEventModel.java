// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): one of its event models, which the app's dispatchers (unnamed/ActionRunner,
// ArgDispatchRunnable) hand to the SDK's report steps. Nothing is reported here, so it carries
// nothing.
package com.reyun.solar.engine.infos;

public class SECustomEventModel {
}
