/*
 * React Native package that contributes one view manager, a BlurViewManager, and no native or
 * JavaScript modules.
 */
package cybemex.project.common.bridge.blurview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlurViewPackage implements ReactPackage {

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public @Nonnull List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // A new, mutable empty list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public @Nonnull List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        // Each call builds a new BlurViewManager, wrapped in an immutable one-element list.
        return Collections.<ViewManager>singletonList(new BlurViewManager());
    }

    @Override
    @Nullable
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactContext) {
        // The default lookup's result is discarded, so this method returns null for every name.
        ReactPackage.super.getModule(name, reactContext);
        return null;
    }
}
