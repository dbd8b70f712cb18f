// Stand-in for React Native's InspectorFlags (com.facebook.react.devsupport), the Java side of the
// debugger's native flags, which a JVM host can't load. As the native side does in a release build,
// it answers the feature flag fuseboxEnabledRelease.
package com.facebook.react.devsupport;

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlags;

public final class InspectorFlags {
    public static final InspectorFlags INSTANCE = new InspectorFlags();

    public static boolean getFuseboxEnabled() {
        return ReactNativeFeatureFlags.fuseboxEnabledRelease();
    }
}
