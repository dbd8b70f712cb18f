// Stand-in for react-native-fbsdk's access-token module (not served here): the script bundle that would
// call it is not part of this build, so it offers no methods.
package cybemex.project.common.bridge.facebook;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FBAccessTokenModule extends ReactContextBaseJavaModule {
    public FBAccessTokenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FBAccessToken";
    }
}
