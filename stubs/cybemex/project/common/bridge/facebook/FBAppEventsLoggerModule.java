// Stand-in for react-native-fbsdk's app-events (an analytics service, not rebuilt) module (not served here): the script bundle that would
// call it is not part of this build, so it offers no methods.
package cybemex.project.common.bridge.facebook;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FBAppEventsLoggerModule extends ReactContextBaseJavaModule {
    public FBAppEventsLoggerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FBAppEventsLogger";
    }
}
