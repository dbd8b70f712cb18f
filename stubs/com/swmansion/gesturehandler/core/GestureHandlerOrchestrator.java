// Stand-in for react-native-gesture-handler (its native side is not served; the script bundle that
// drives it is not part of this build): the orchestrator's order of handlers (m) and its test,
// under its shrunk name, of whether a state is a finished one.
package com.swmansion.gesturehandler.core;

import java.util.Comparator;

public class GestureHandlerOrchestrator {
    /**
     * Orders handlers: two active or two awaiting ones by activation index, the latest first;
     * otherwise active ones first, then awaiting ones.
     */
    public static final Comparator<GestureHandler> m = (first, second) -> {
        if ((first.G && second.G) || (first.H && second.H)) {
            return Integer.signum(second.F - first.F);
        }
        if (first.G) {
            return -1;
        }
        if (second.G) {
            return 1;
        }
        if (first.H) {
            return -1;
        }
        return second.H ? 1 : 0;
    };

    public static final class Companion {
        public static boolean a(int state) {
            return state == GestureHandler.STATE_CANCELLED || state == GestureHandler.STATE_FAILED
                    || state == GestureHandler.STATE_END;
        }
    }
}
