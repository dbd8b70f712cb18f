/*
 * Registers fast-image support with React Native as exactly one native module and one view
 * manager, each built new with every call. getModule runs the interface default, discards its
 * result and always returns null, so the module reaches React only through createNativeModules.
 */
package cybemex.project.common.bridge.fastimage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FastImageViewPackage implements ReactPackage {
    public FastImageViewPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // A new list and module are made on each call, and nothing is kept in this package.
        return Collections.singletonList(new FastImageViewModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.singletonList(new FastImageViewManager());
    }

    @Nullable
    @Override
    public NativeModule getModule(@NotNull String s, @NotNull ReactApplicationContext reactApplicationContext) {
        ReactPackage.super.getModule(s, reactApplicationContext);
        return null;
    }
}
