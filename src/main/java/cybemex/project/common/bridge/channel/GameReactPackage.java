/*
 * React Native package that registers one NativeJSModule and no view managers. It keeps a
 * reference to the module it creates, so other code can reach that module through
 * getNativeJSModule once the framework has called createNativeModules.
 */
package cybemex.project.common.bridge.channel;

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

public class GameReactPackage implements ReactPackage {

    /**
     * Null until createNativeModules runs, then replaced on each call, so it holds the most
     * recently created module.
     */
    private NativeJSModule nativeJSModule;

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The field is set before the list is returned, so getNativeJSModule sees this instance as
        // soon as registration completes.
        nativeJSModule =  new NativeJSModule(reactApplicationContext);
        modules.add(nativeJSModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactApplicationContext) {
        // The default lookup's result is discarded, so null is returned for every name.
        ReactPackage.super.getModule(name, reactApplicationContext);
        return null;
    }

    /**
     * Returns null if createNativeModules has not run yet.
     */
    public NativeJSModule getNativeJSModule() {
        return nativeJSModule;
    }

}
