// Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop
// (com.facebook.react.internal.featureflags), the Java side of the feature flags' C++ store. The
// store is native code for Android's ABIs only, which a JVM host can't load; with nothing
// overriding it, it answers each flag's default, which ReactNativeFeatureFlagsDefaults holds.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsCxxInterop {
    public static final ReactNativeFeatureFlagsCxxInterop INSTANCE = new ReactNativeFeatureFlagsCxxInterop();
    static final ReactNativeFeatureFlagsDefaults DEFAULTS = new ReactNativeFeatureFlagsDefaults();

    public static boolean enableEagerRootViewAttachment() {
        return DEFAULTS.enableEagerRootViewAttachment();
    }

    public static boolean fuseboxEnabledRelease() {
        return DEFAULTS.fuseboxEnabledRelease();
    }

    public static boolean enableViewRecycling() {
        return DEFAULTS.enableViewRecycling();
    }

    public static boolean enableFabricRendererExclusively() {
        return DEFAULTS.enableFabricRendererExclusively();
    }
}
