// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the hover handler, with the shrunk name I() of its finish
// step.
package com.swmansion.gesturehandler.core;

public class HoverGestureHandler extends GestureHandler {
    public void I() {
        j();
    }
}
