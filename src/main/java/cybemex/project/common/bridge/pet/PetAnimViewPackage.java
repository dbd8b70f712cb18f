/*
 * Registers a React Native package that contributes a single view manager, PetAnimViewManager, and
 * no native or JavaScript modules.
 */
package cybemex.project.common.bridge.pet;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PetAnimViewPackage implements ReactPackage {

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @NotNull
    @Override
    public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactApplicationContext) {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<ViewManager> createViewManagers(@NotNull ReactApplicationContext reactApplicationContext) {
        // A new manager instance is made on each call and returned in a fixed-size immutable list.
        return Collections.singletonList(new PetAnimViewManager());
    }

    @Nullable
    @Override
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactContext) {
        // The default getModule result is discarded, so this method always returns null.
        ReactPackage.super.getModule(name, reactContext);
        return null;
    }
}
