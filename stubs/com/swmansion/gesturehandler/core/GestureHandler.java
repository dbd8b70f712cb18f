// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): a gesture handler's state, with the shrunk names under
// which the app's dispatchers (unnamed/MultiActionRunnable, DispatchRunnable8,
// Function1Dispatcher, GestureHandlerTask, SwitchComparator) reach it: f the state, G whether it
// is active, H whether it awaits another handler, F its activation index, a(force) activate, j()
// end, l() fail, e() cancel.
package com.swmansion.gesturehandler.core;

public class GestureHandler {
    public static final int STATE_UNDETERMINED = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_BEGAN = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_ACTIVE = 4;
    public static final int STATE_END = 5;

    public int f = STATE_UNDETERMINED;
    /** Whether it is active. */
    public boolean G;
    /** Whether it awaits another handler. */
    public boolean H;
    /** The order in which it became active. */
    public int F;

    public void a(boolean force) {
        if (f == STATE_UNDETERMINED || f == STATE_BEGAN || force) {
            f = STATE_ACTIVE;
        }
    }

    public void j() {
        if (f == STATE_BEGAN || f == STATE_ACTIVE) {
            f = STATE_END;
        }
    }

    public void l() {
        if (f == STATE_UNDETERMINED || f == STATE_BEGAN || f == STATE_ACTIVE) {
            f = STATE_FAILED;
        }
    }

    public void e() {
        if (f == STATE_UNDETERMINED || f == STATE_BEGAN || f == STATE_ACTIVE) {
            f = STATE_CANCELLED;
        }
    }
}
