// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the tap handler, which only carries the base handler's
// steps here.
package com.swmansion.gesturehandler.core;

public class TapGestureHandler extends GestureHandler {
}
