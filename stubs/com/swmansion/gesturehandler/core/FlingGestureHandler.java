// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the fling handler, with its longest fling time in ms under
// the shrunk name W.
package com.swmansion.gesturehandler.core;

public class FlingGestureHandler extends GestureHandler {
    public static final int W = 800;
}
