// Stand-in for the ThinkingData analytics SDK (an analytics service, not served here and not
// rebuilt): only the tracker interface through which the app (unnamed/MultiTypeCallback2) hands
// its common event properties. Nothing reads them here.
package cn.thinkingdata.android;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    /** Supplies the properties that each event carries, read when an event is tracked. */
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }
}
