// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): its keyboard helper, with the shrunk name of the insets step that the app's dispatcher
// (unnamed/CallbackDispatcher9) calls. The chat screen is not here, so the insets pass on as they
// are.
package com.sobot.chat.widget.switchkeyboardlib;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class SobotSystemKeyboardUtils {
    public static WindowInsetsCompat a(SobotSystemKeyboardUtils utils, Activity activity, View view, WindowInsetsCompat insets) {
        return insets;
    }
}
