// Stand-in for react-native-fbsdk's login module (a sign-in service, not served here and not
// rebuilt): the script bundle that would call it is not part of this build, so nobody signs in.
package cybemex.project.common.bridge.facebook;

import com.facebook.react.bridge.ReactApplicationContext;

public class FBLoginManagerModule extends FBSDKCallbackManagerBaseJavaModule {
    public FBLoginManagerModule(ReactApplicationContext reactContext, FBActivityEventListener activityEventListener) {
        super(reactContext, activityEventListener);
    }

    @Override
    public String getName() {
        return "FBLoginManager";
    }
}
