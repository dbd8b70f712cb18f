// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): its keyboard switcher, with the shrunk name of the click that the app's dispatcher
// (unnamed/SharedClickListener) calls. The chat screen is not here, so a click switches nothing.
package com.sobot.chat.widget.switchkeyboardlib;

import android.view.View;

public class SobotSwitchKeyboardUtil extends SobotBaseSwitchKeyboardUtil {
    public static void d(SobotSwitchKeyboardUtil util, View view) {
    }
}
