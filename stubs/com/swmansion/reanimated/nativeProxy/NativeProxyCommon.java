// Stand-in for react-native-reanimated's native proxy base (not served here): the app's
// dispatcher (unnamed/MultiTypeCallback2) only takes it as a constructor argument and keeps none
// of it, so the type carries nothing.
package com.swmansion.reanimated.nativeProxy;

public abstract class NativeProxyCommon {
}
