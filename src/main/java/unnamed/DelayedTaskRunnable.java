/*
 * Holds an action code, a target object and a long value, then on run() casts the target to the
 * type that code expects and passes it the value. A mismatched code and target fail with
 * ClassCastException only when run() executes, not when the object is built.
 */
package unnamed;

import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.engine.ktvapi.KTVApiImpl;
import cybemex.project.common.engine.ktvapi.RctILrcView;
import cybemex.project.common.utils.CountDownView;
import cybemex.relationship.dailogfragment.RelationshipDurationDailog;
import cybemex.werewolf.view.WereWolfPrepareButton;

public final class DelayedTaskRunnable implements Runnable {
    public final Object target;
    public final long delay;
    public final int action;

    public DelayedTaskRunnable(int action, long delay, Object object) {
        this.action = action;
        this.target = object;
        this.delay = delay;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                CountDownView.postTickText((CountDownView) target, delay);
                return;
            case 2:
                GmeEngineManager.callUnInitAfterExit((GmeEngineManager) target, delay);
                return;
            case 3:
                final KTVApiImpl rtcKtvView = (KTVApiImpl) target;
                final long currentPosition = this.delay;
                RctILrcView lrcView = rtcKtvView.iRtcKtvView;
                if (lrcView != null) {
                    lrcView.onUpdatePitch((float) rtcKtvView.currentPitchValue);
                }
                // The view field is read a second time, so if it became null after the pitch
                // update, the progress update is skipped.
                RctILrcView lrcView2 = rtcKtvView.iRtcKtvView;
                if (lrcView2 != null) {
                    long ms = currentPosition;
                    // Here delay is a playback position in milliseconds. Values above 200 are
                    // moved back by 200, so 1500 becomes 1300 and 201 becomes 1, while 150 stays
                    // 150.
                    if (ms > 200) {
                        ms = (ms - 200);
                    }
                    lrcView2.onUpdateProgress(ms);
                }
                return;
            case 4:
                ((RelationshipDurationDailog) target).applyDurationIncrease(delay);
                return;
            default:
                WereWolfPrepareButton button = (WereWolfPrepareButton) target;
                // The long is narrowed to int, so values outside the int range wrap.
                button.roomContext.showTips(button, 0, (int) delay);
        }
    }
}
