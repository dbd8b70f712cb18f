/*
 * React Native package that registers a single WeChatModule built from the given context, with no
 * view managers or JavaScript modules.
 */
package cybemex.project.common.bridge.channel;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WeChatPackage implements ReactPackage {

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Arrays.asList yields a fixed-size list holding one new WeChatModule, so each call
        // creates a separate module instance.
        return Arrays.asList(new NativeModule[]{new WeChatModule(reactApplicationContext)});
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An immutable empty list, so this package adds no views to the UI manager.
        return Collections.emptyList();
    }

    @Override
    @Nullable
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactApplicationContext) {
        // The default lookup's result is discarded, so this method returns null for every name.
        ReactPackage.super.getModule(name, reactApplicationContext);
        return null;
    }

}
