package unnamed;

import android.view.View;
import com.facebook.internal.WebDialog;

/**
 * The default case of ViewTouchListener, moved aside: callers construct kinds 0 and 2 only
 * (LockAbleActivity, WereWolfJudgerVoteMsgViewHolder), and it reads Facebook's shrunk WebDialog.m,
 * which the served SDK does not have under that name.
 */
final class ViewTouchListenerAside {
    private int which;
    private View view;

    private ViewTouchListenerAside() {
    }

    boolean run() {
        switch (this.which) {
            default:
                int i3 = WebDialog.m;
                // Takes focus on touch when the view lacks it, then returns false so the view
                // still processes the event itself.
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                return false;
        }
    }
}
