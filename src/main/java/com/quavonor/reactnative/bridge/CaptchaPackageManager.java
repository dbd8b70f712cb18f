/*
 * A React Native package that supplies one native module, a CaptchaModule built on the given
 * context, and no view managers. AppReactNativeInitServiceImpl adds it to the host's package list.
 */
package com.quavonor.reactnative.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description 验证ReactNative
 */

public class CaptchaPackageManager implements ReactPackage {

    @Override
    public final List createNativeModules(ReactApplicationContext reactContext) {
        List modules = new ArrayList<>();
        // A new CaptchaModule is created each time the framework asks for modules.
        modules.add(new CaptchaModule(reactContext));
        return modules;
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
