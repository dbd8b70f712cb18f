/*
 * Registers one React Native native module, RNLocalizeModule, built with the app's React context,
 * and adds no view managers.
 */
package cybemex.project.common.bridge.localize;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RNLocalizePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new NativeModule[]{
                new RNLocalizeModule(reactContext),
        });
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactContext) {
        // The default lookup is called but its result is discarded, so this method returns null
        // for every name.
        ReactPackage.super.getModule(name, reactContext);
        return null;
    }

}
