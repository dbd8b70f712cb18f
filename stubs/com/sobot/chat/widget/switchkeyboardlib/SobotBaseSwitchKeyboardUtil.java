// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the base of its keyboard switchers, with the shrunk names of the touch and the posted step
// that the app's dispatchers (unnamed/TouchDispatcher, ActionRunner) call. The chat screen is not
// here, so a touch is not consumed and the posted step does nothing.
package com.sobot.chat.widget.switchkeyboardlib;

import android.view.MotionEvent;
import android.view.View;

public class SobotBaseSwitchKeyboardUtil {
    public static boolean a(SobotBaseSwitchKeyboardUtil util, View view, MotionEvent event) {
        return false;
    }

    public static void b(SobotBaseSwitchKeyboardUtil util) {
    }
}
