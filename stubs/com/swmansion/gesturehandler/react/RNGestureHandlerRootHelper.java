// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the root view's helper, with its root handler under the
// shrunk name c.
package com.swmansion.gesturehandler.react;

import com.swmansion.gesturehandler.core.GestureHandler;

public class RNGestureHandlerRootHelper {
    public GestureHandler c;
}
