// Stand-in for react-native-reanimated's package, which the React Native host registers; the
// library's native side is not served. It adds no modules and no views; subclasses may hand it
// the host's instance manager. c (a shrunk name, called by unnamed/ReactModuleInfoSupplier) hands
// the package's module infos on as they are.
package com.swmansion.reanimated;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReanimatedPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public ReactInstanceManager getReactInstanceManager(ReactApplicationContext reactContext) {
        return null;
    }

    public static Map c(HashMap moduleInfos) {
        return moduleInfos;
    }
}
