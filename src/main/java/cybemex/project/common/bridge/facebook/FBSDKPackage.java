package cybemex.project.common.bridge.facebook;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A React package that supplies three Facebook native modules and no view managers. Of these
 * modules, only the login module receives the package's activity event listener.
 */
public class FBSDKPackage implements ReactPackage {

    /**
     * Created once for each package instance and passed to every login module that this package
     * creates.
     */
    private FBActivityEventListener mActivityEventListener = new FBActivityEventListener();

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The cast makes Arrays.asList infer List<NativeModule> rather than a list of a narrower
        // shared type.
        return Arrays.asList(
                (NativeModule) new FBAccessTokenModule(reactContext),
                new FBAppEventsLoggerModule(reactContext),
                new FBLoginManagerModule(reactContext, mActivityEventListener)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.asList();
    }

    @Nullable
    @Override
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactContext) {
        // The inherited default is called, but its result is ignored, and null is returned for any
        // name.
        ReactPackage.super.getModule(name, reactContext);
        return null;
    }
}
