/*
 * Touch listener whose kind code fixes the answer: codes 0 and 3 consume every touch, code 1 lets
 * the select dialog decide, and code 2 leaves the touch to the view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;


import cybemex.project.common.activity.LockAbleActivity;
import cybemex.werewolf.dialog.WereWolfBaseSelectDialog;
import cybemex.werewolf.model.viewholder.WereWolfJudgerVoteMsgViewHolder;

public final class ViewTouchListener implements View.OnTouchListener {
    public final int which;

    public ViewTouchListener(int i) {
        this.which = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.which) {
            case 0:
                // Returning true consumes the event, so the view's own onTouchEvent and its click
                // handling do not run.
                return true;
            case 1:
                return WereWolfBaseSelectDialog.consumeTouch(view, motionEvent);
            case 2:
                return false;
            case 3:
                return true;
        }
        // Kinds above 3 (which no caller constructs) took focus on touch: that step stands in
        // ViewTouchListenerAside.
        return false;
    }
}
