// Stand-in for the Sobot customer-service SDK (a support-chat service, not served here and not
// rebuilt): its chat screen, with the shrunk names of the click, editor-action and touch steps that
// the app's dispatchers (unnamed/DispatchClickListener, SearchEditorActionListener,
// TouchDispatcher) call. The chat screen is not here: a click does nothing, and neither an editor
// action nor a touch is consumed.
package com.sobot.chat.conversation;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SobotChatFragment extends Fragment {
    public static void r(SobotChatFragment fragment, View view) {
    }

    public static boolean s(SobotChatFragment fragment, TextView view, int actionId, KeyEvent event) {
        return false;
    }

    public static boolean t(SobotChatFragment fragment, View view, MotionEvent event) {
        return false;
    }
}
