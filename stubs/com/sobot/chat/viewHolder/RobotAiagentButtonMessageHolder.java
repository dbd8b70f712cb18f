// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): the holder of a robot message's buttons, with the shrunk name of the button click that
// the app's dispatcher (unnamed/DispatchClickListener) calls. No robot answers here, so the click
// does nothing.
package com.sobot.chat.viewHolder;

import android.view.View;

public class RobotAiagentButtonMessageHolder {
    public static void a(RobotAiagentButtonMessageHolder holder, View view) {
    }
}
