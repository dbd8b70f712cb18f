/*
 * A base class for React Native modules that need the Facebook SDK's CallbackManager. The
 * constructor registers the given FBActivityEventListener with the React context, so activity
 * events reach that listener. getCallbackManager hands out the listener's own manager, so
 * subclasses and the listener share one instance.
 */
package cybemex.project.common.bridge.facebook;

import com.facebook.CallbackManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public abstract class FBSDKCallbackManagerBaseJavaModule extends ReactContextBaseJavaModule {

    private final FBActivityEventListener mActivityEventListener;

    public FBSDKCallbackManagerBaseJavaModule(ReactApplicationContext reactContext, FBActivityEventListener activityEventListener) {
        super(reactContext);
        mActivityEventListener = activityEventListener;
        reactContext.addActivityEventListener(activityEventListener);
    }

    public CallbackManager getCallbackManager() {
        return mActivityEventListener.getCallbackManager();
    }
}
