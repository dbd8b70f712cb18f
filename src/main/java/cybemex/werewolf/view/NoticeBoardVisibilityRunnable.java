/*
 * Shows or hides the system board countdown label on the notice board view reached through the
 * handler's this$0 reference, with the direction fixed at construction by the type code.
 */
package cybemex.werewolf.view;

import android.view.View;
import android.widget.TextView;

// type 0 shows the countdown, otherwise hides it
public final class NoticeBoardVisibilityRunnable implements Runnable {
    public final int type;
    public final WereWolfGameNoticeBoardView$1 self;

    public NoticeBoardVisibilityRunnable(WereWolfGameNoticeBoardView$1 self, int type) {
        this.type = type;
        this.self = self;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfGameNoticeBoardView$1 handler = self;
                TextView textView = WereWolfGameNoticeBoardView.getSystemBoardCountDown(handler.this$0);
                // The visibility is changed only when it differs, so running the task again on an
                // already visible label does nothing.
                if (textView.getVisibility() != View.VISIBLE) {
                    textView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                WereWolfGameNoticeBoardView$1 handler = self;
                TextView textView = WereWolfGameNoticeBoardView.getSystemBoardCountDown(handler.this$0);
                // GONE rather than INVISIBLE, so the hidden label frees its layout space.
                if (textView.getVisibility() != View.GONE) {
                    textView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
